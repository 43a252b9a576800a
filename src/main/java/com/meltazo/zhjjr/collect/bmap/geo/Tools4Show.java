/*
 * Shows one community on a Baidu map with its boundary polygon and its building, unit and gate
 * markers, and opens a detail screen when a marker is tapped. A caller constructs it, installs the
 * map listeners with registEvent and starts loading with reload. The community result then drives
 * initGrCommunityMap, which draws the polygon, frames the map and starts the building, unit and
 * gate loads. Every marker carries its attribute bundle as extra info, and its z-index is one of
 * the type constants. The tap handler and updateBundleWhenBack share selectOverlay, so the marker
 * that opened a detail screen is the one redrawn when that screen returns.
 */
package com.meltazo.zhjjr.collect.bmap.geo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.buildingGather.GpBuilding;
import com.meltazo.zhjjr.bean.request.buildingGather.GpBuildingRequest;
import com.meltazo.zhjjr.bean.request.buildingGather.GpUnit;
import com.meltazo.zhjjr.bean.request.buildingGather.GpUnitRequest;
import com.meltazo.zhjjr.bean.request.buildingGather.GrCommunity;
import com.meltazo.zhjjr.bean.request.buildingGather.GrCommunityRequest;
import com.meltazo.zhjjr.collect.bmap.MapFragment4Show;
import com.meltazo.zhjjr.collect.bmap.data.CallBack;
import com.meltazo.zhjjr.collect.bmap.data.impl.BuildingService;
import com.meltazo.zhjjr.collect.bmap.data.impl.CommunityService;
import com.meltazo.zhjjr.collect.bmap.data.impl.DoorService;
import com.meltazo.zhjjr.collect.bmap.data.impl.UnitService;
import com.meltazo.zhjjr.collect.bmap.utils.BundleUtils;
import com.meltazo.zhjjr.collect.bmap.utils.HashMapUtils;
import com.meltazo.zhjjr.collect.bmap.utils.MapUtils;
import com.meltazo.zhjjr.collect.bmap.utils.StringUtils;
import com.meltazo.zhjjr.collect.bmap.utils.ToastUtils;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.GatherService;
import com.meltazo.zhjjr.ui.activity.gather.GatherBUTableInfoActivity;
import com.meltazo.zhjjr.ui.activity.gather.GatherCommunityActivity4Show;
import com.meltazo.zhjjr.ui.activity.gather.GatherGateInfoActivity;
import com.meltazo.zhjjr.ui.activity.gather.GatherUnitInfoActivity;
import com.meltazo.zhjjr.util.MyApplication;
import com.meltazo.zhjjr.util.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 展示
 *
 */
public class Tools4Show {
    /**
     * Type tags 0 to 3 double as overlay z-indexes. The tap, delete and move handlers read
     * getZIndex() to pick the activity or service for an overlay, and updateBundleWhenBack takes
     * the same values as result codes.
     */
    public static final int POLYGON_COMMUNITY = 0;
    public static final int POINT_DOOR = 1;
    //Building类对应
    public static final int POINT_BUILDING = 2;
    public static final int POINT_UNIT = 3;
    /**
     * Command values 4 to 7 share one int space with the type tags, because insertOk switches cmd
     * against the type tags; a new constant must not reuse any of these numbers.
     */
    public static final int VECT_DELETE = 4;
    public static final int VECT_QUERY = 5;
    public static final int VECT_EDIT_POINT = 6;
    public static final int VECT_EDIT_POLYGON = 7;
    public static final int DEFAULT = -1;
    /**
     * Because cmd is final and equal to VECT_QUERY, every marker tap goes through the branch that
     * opens a detail activity, and getCmd always reports this value.
     */
    private final int cmd = VECT_QUERY;
    private Context mContext;
    private MapFragment4Show mapFragment;
    private BaiduMap mBaiduMap;
    private RelativeLayout fragment_map_4_show;
    /**
     * Sent with the community, building and unit requests, written into params in the constructor,
     * and stamped into every marker bundle under the key communityId.
     */
    private String communityId;
    private String mCommunityName;
    /**
     * Filled from the community record when it arrives, and handed with mCommunityName only to the
     * building detail activity.
     */
    private String detailaddress;
    /**
     * 小区lpbCommunityId
     */
    private String lpbCommunityId;
    /**
     * Emptied by active, insertOk and clearTemp.
     */
    private List<LatLng> points = new ArrayList<LatLng>();
    /**
     * Holds the community polygon overlays on the map. Whether it is empty decides if onMapLoaded
     * and initGrCommunityMap fit the map to the polygon or centre it on a location instead.
     */
    private List<Overlay> communitys = new ArrayList<Overlay>();
    /**
     * The overlay picked last. A tap in query mode sets it, updateBundleWhenBack redraws it and
     * then resets it to null, and clearTemp clears its fill first when it is a polygon.
     */
    private Overlay selectOverlay;
    /**
     * Vertex handles for polygon editing, kept in vertex order. undo and redo move handle i to
     * point i of a stack snapshot, and clearTemp removes them all.
     */
    private List<Marker> helpOverlays = new ArrayList<Marker>();
    /**
     * Overlay under construction. undo and redo reshape it when it is a polygon, insertOk merges
     * attributes into its bundle, and clearTemp removes it from the map.
     */
    private Overlay tempOverlay;
    /**
     * 编辑顶点（锚点）
     */
    private Overlay vectEditOverlay;
    private BaiduMap.OnMapClickListener onMapClickListener;
    private BaiduMap.OnMarkerDragListener onMarkerDragListener;
    /**
     * Edit history of vertex lists. After undo or redo, lastElement() is the snapshot applied to
     * the map, and updateVect commits that same snapshot.
     */
    public EditStack stack = new EditStack();
    /**
     * Index in helpOverlays of the handle tapped last during polygon editing; -1 means none has
     * been tapped.
     */
    private int currentNode = -1;
    private Gson gson = new Gson();
    /**
     * Thread references are kept so that destoryThread can interrupt any that are still alive.
     */
    private Thread grCommunityInitThread = null;
    private Thread gpUnitThread = null;
    /**
     * Marker options kept alongside what is drawn on the map. initGpBuilding empties the building
     * list before it rebuilds from a fresh response.
     */
    private List<MarkerOptions> markerOptionsGpBuildingList = new ArrayList<MarkerOptions>();
    private List<MarkerOptions> markerOptionsGpUnitList = new ArrayList<MarkerOptions>();
    /**
     * Raw rows from the building query in initGpBuildingMap, each with a shapeJson and an
     * attribute JSON entry.
     */
    private List<Map<String, Object>> gpBuindingfList;
    private Thread gpBuindingThread = null;
    private List<Map<String, Object>> gpUnitfList;
    private List<Map<String, Object>> grCommunityfList;
    private User mLogin;
    /**
     * Preferences file "gxd", where the logged-in user is stored as JSON under "login".
     */
    private SharedPreferences sp;
    /**
     * Kept so that destoryThread can cancel these requests when the screen goes away.
     */
    private AsyncTaskService grCommunityAsyncService;
    private AsyncTaskService gpUnitAsyncService;
    private AsyncTaskService gpBuildingAsyncService;
    /**
     * Options of the drawn community polygon. Its point list supplies the bounds the map zooms to,
     * both right after drawing and when the map finishes loading later.
     */
    private PolygonOptions polygonOptionGrCommunity = null;
    /**
     * Guard for getGpBuildingAsyncService: a non-empty list makes that method return without a
     * request.
     */
    private List<GpBuilding> gpBuildingList;
    /**
     * Last unit list received. When it is non-empty, getGpUnitAsyncService returns at once, so
     * units are fetched at most once while it holds data.
     */
    private List<GpUnit> gpUnitList;
    private BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener;
    private int mapStatus = 1;
    /**
     * Builds the marker and polygon options, with icon, label and up to six extra text lines, for
     * everything this class draws.
     */
    private SymbolFactory symbolFactory;
    private BaiduMap.OnMarkerClickListener onMarkerClickListener;
    private BaiduMap.OnMapDoubleClickListener onMapDoubleClickListener;
    /**
     * The caller's own map object with communityId and city_id added, so the caller sees these
     * keys too. The gate query in load sends it as the request.
     */
    private Map<String, Object> params;
    private Dialog dialog;
    /**
     * Fallback centre used when the community request fails or returns no record. A zero latitude
     * or longitude counts as unset, and the map is then left where it is.
     */
    private LatLng mLocation;

    /**
     * All setup, including the marker tap listener, runs only when context is non-null. param must
     * be a non-null mutable map, because keys are put into it straight away.
     */
    public Tools4Show(MapFragment4Show pmapFragment, Context context, BaiduMap baiduMap, String pcommunityId,
                      String communityName, View father, Map<String, Object> param, LatLng location) {
        if (context != null) {
            this.mContext = context;
            this.params = param;
            params.put("communityId", pcommunityId);
            // city_id comes from the city currently selected in the app, so gate queries are
            // limited to that city.
            this.params.put("city_id", StringUtil.getCurrentCity(mContext).getCITY_ID());
            this.mLocation = location;
            sp = mContext.getSharedPreferences("gxd", Context.MODE_PRIVATE);
            // The stored login JSON is turned into a User whose id goes into every community,
            // building and unit request.
            mLogin = gson.fromJson(sp.getString("login", ""), User.class);
            this.mapFragment = pmapFragment;
            this.mBaiduMap = baiduMap;
            this.communityId = pcommunityId;
            this.mCommunityName = communityName;
            // father must be a RelativeLayout, or the cast throws. It is handed to every
            // AsyncTaskService this class creates.
            this.fragment_map_4_show = (RelativeLayout) father;
            this.symbolFactory = new SymbolFactory(mContext);
            // Handles marker taps by switching first on cmd and then on the z-index that the load
            // methods gave the marker.
            onMarkerClickListener = new BaiduMap.OnMarkerClickListener() {

                @Override
                public boolean onMarkerClick(Marker marker) {
                    switch (cmd) {
                        case VECT_DELETE:
                            if (selectOverlay instanceof Polygon) {
                                ((Polygon) selectOverlay).setFillColor(Color.TRANSPARENT);
                            }
                            // Asks for confirmation in an info window anchored at the marker; the
                            // delete itself happens only from that window's confirm button.
                            deleteTip(marker, marker.getPosition());
                            break;
                        case VECT_QUERY:
                            try {
                                // Remembered so that updateBundleWhenBack can replace this exact
                                // marker with the data the detail screen sends back.
                                selectOverlay = marker;
                                Intent intent = null;
                                // The bundle is the marker's extra info, so the detail screen
                                // receives every attribute loaded for the marker plus
                                // lpbCommunityId from the community record.
                                Bundle bundle = marker.getExtraInfo();
                                bundle.putString("lpbCommunityId", lpbCommunityId);
                                LatLng ll = marker.getPosition();
                                // Chooses the detail activity by z-index. Each of the three sends
                                // the marker position as shapeJson, built by MapUtils.toPoint with
                                // longitude first and latitude second.
                                switch (marker.getZIndex()) {
                                    case POINT_DOOR:
                                        intent = new Intent(mContext, GatherGateInfoActivity.class);
                                        intent.putExtra("shapeJson", MapUtils.toPoint(ll.longitude + "", ll.latitude + ""));
                                        break;
                                    case POINT_BUILDING:
                                        // Only buildings also get the community's address and
                                        // name, which come from the community record and the
                                        // constructor.
                                        bundle.putString("detailaddress", detailaddress);
                                        bundle.putString("communityName", mCommunityName);
                                        intent = new Intent(mContext, GatherBUTableInfoActivity.class);
                                        intent.putExtra("shapeJson", MapUtils.toPoint(ll.longitude + "", ll.latitude + ""));
                                        break;
                                    case POINT_UNIT:
                                        intent = new Intent(mContext, GatherUnitInfoActivity.class);
                                        intent.putExtra("shapeJson", MapUtils.toPoint(ll.longitude + "", ll.latitude + ""));
                                        break;
                                    default:
                                        break;
                                }
                                // For a z-index outside the three point types, intent is still
                                // null at this point, so this call throws, the catch prints it,
                                // and no screen opens.
                                intent.putExtra("params", bundle);
                                // Started through the fragment with request code 1, so the
                                // fragment's onActivityResult gets the reply and can pass the
                                // bundle on to updateBundleWhenBack.
                                mapFragment.startActivityForResult(intent, 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // Point edit mode puts a draggable handle at z-index 20 over the tapped
                        // point marker and drops any earlier handle first, so only one edit handle
                        // exists.
                        case VECT_EDIT_POINT:
                            switch (marker.getZIndex()) {
                                case POINT_DOOR:
                                case POINT_BUILDING:
                                case POINT_UNIT:
                                    selectOverlay = marker;
                                    if (vectEditOverlay != null) {
                                        vectEditOverlay.remove();
                                        vectEditOverlay = null;
                                    }
                                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                                            .fromResource(R.drawable.icon_gcoding);// 设置位置图标
                                    MarkerOptions markerOptions = new MarkerOptions().draggable(true)
                                            .zIndex(20).position(marker.getPosition()).icon(bitmapDescriptor);
                                    vectEditOverlay = mBaiduMap.addOverlay(markerOptions);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case VECT_EDIT_POLYGON:
                            // z-index 20 marks vertex handles. The tapped handle turns blue, every
                            // other handle turns red, and currentNode records the tapped handle's
                            // index. Handles are matched by title, so handles with equal titles
                            // all count as tapped and currentNode ends on the last one.
                            if (marker.getZIndex() == 20) {
                                for (Marker help : helpOverlays) {
                                    if (!help.getTitle().equals(marker.getTitle())) {
                                        help.setIcon(symbolFactory
                                                .createMarkerABC(
                                                        help.getPosition(),
                                                        20,
                                                        help.getTitle(),
                                                        symbolFactory.new Icon(R.drawable.marker_red))
                                                .getIcon());
                                    } else {
                                        currentNode = helpOverlays.indexOf(help);
                                    }
                                }
                                marker.setIcon(symbolFactory
                                        .createMarkerABC(
                                                marker.getPosition(),
                                                20,
                                                marker.getTitle(),
                                                symbolFactory.new Icon(R.drawable.marker_blue)).getIcon());
                            }
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            };
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller alter what onMapLoaded and
     * insertOk see.
     */
    public List<Overlay> getCommunitys() {
        return communitys;
    }

    public int getCmd() {
        return cmd;
    }

    public Overlay getTempOverlay() {
        return tempOverlay;
    }

    /**
     * Loading starts with the community; buildings, units and gates are requested only once the community
     * has been drawn.
     */
    public void reload() {
        getGrCommunityAsyncService();
    }

    /**
     * Installs all map callbacks. Call it after the map exists and before the map finishes
     * loading, or the loaded callback that frames the view is missed.
     */
    public void registEvent() {

        // These four fields are installed as they are; of them, only onMarkerClickListener is
        // assigned in the constructor.
        mBaiduMap.setOnMapClickListener(onMapClickListener);
        mBaiduMap.setOnMarkerDragListener(onMarkerDragListener);
        mBaiduMap.setOnMarkerClickListener(onMarkerClickListener);
        mBaiduMap.setOnMapDoubleClickListener(onMapDoubleClickListener);
        // All three status callbacks are empty, so panning and zooming trigger nothing in this
        // class.
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus arg0) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus arg0) {
            }

            @Override
            public void onMapStatusChange(MapStatus arg0) {

            }
        });

        // The map may finish loading before or after the community data arrives, so the callback
        // picks its framing by whether a polygon has been drawn yet.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

            @Override
            public void onMapLoaded() {
                // No polygon yet: centres the map at zoom 19 on the app-wide location, with the
                // location layer turned on and the one_px drawable as its icon.
                if (communitys.size() == 0) {
                    // 获取传过来的经纬度
                    LatLng ll = MyApplication.getInstance().latLng;
                    // 开启定位图层
                    mBaiduMap.setMyLocationEnabled(true);
                    // 构造定位数据
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(0)
                            .latitude(ll.latitude).longitude(ll.longitude).build();
                    // 定位图层自定义图标
                    BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                            .fromResource(R.drawable.one_px);
                    // 设定定位模式
                    MyLocationConfiguration config = new MyLocationConfiguration(
                            MyLocationConfiguration.LocationMode.NORMAL, true,
                            mCurrentMarker);
                    mBaiduMap.setMyLocationConfigeration(config);
                    mBaiduMap.setMyLocationData(locData);
                    // 地图初始化
                    MapStatus mMapStatus = new MapStatus.Builder()
                            // 设定中心点坐标
                            .target(ll)
                            // 设定地图的缩放
                            .zoom(19.f)
                            // 最后完成配置
                            .build();
                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                            .newMapStatus(mMapStatus);
                    mBaiduMap.setMapStatus(mMapStatusUpdate);
                } else {
                    // A polygon is already drawn: repeats the bounds fit from initGrCommunityMap,
                    // so the view is right whichever event comes last.
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (LatLng p : polygonOptionGrCommunity
                            .getPoints()) {
                        builder = builder.include(p);
                    }
                    LatLngBounds latlngBounds = builder.build();
                    MapStatusUpdate factory = MapStatusUpdateFactory.newLatLngBounds(latlngBounds);
                    mBaiduMap.animateMapStatus(factory);
                }

            }
        });
    }

    /**
     * Steps the edit stack back, then applies the new top snapshot to the temporary polygon and
     * moves the vertex handles to match. Any exception is printed and ignored, so a failure
     * partway leaves the handles moved up to the point where it failed.
     */
    public void undo() {
        try {
            stack.undo();
            EditHelp h = stack.lastElement();
            if (tempOverlay instanceof Polygon) {
                Polygon polygon = (Polygon) (tempOverlay);
                polygon.setPoints(h.getLatLngs());
            }
            for (int i = 0; i < h.getLatLngs().size(); i++) {
                helpOverlays.get(i).setPosition(h.getLatLngs().get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Mirror of undo: steps forward in the stack and applies the same snapshot logic, so the
     * polygon and handles always reflect stack.lastElement().
     */
    public void redo() {
        try {
            stack.redo();
            EditHelp h = stack.lastElement();
            if (tempOverlay instanceof Polygon) {
                Polygon polygon = (Polygon) (tempOverlay);
                polygon.setPoints(h.getLatLngs());
            }
            for (int i = 0; i < h.getLatLngs().size(); i++) {
                helpOverlays.get(i).setPosition(h.getLatLngs().get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the current snapshot onto the selected polygon, then drops all edit state. The
     * snapshot must be read first, because clearTemp empties the stack.
     */
    public void updateVect() {
        try {
            EditHelp h = stack.lastElement();
            if (selectOverlay instanceof Polygon) {
                Polygon polygon = (Polygon) (selectOverlay);
                polygon.setPoints(h.getLatLngs());
            }
            clearTemp();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除确认
     */
    private void deleteTip(Overlay overlay, LatLng ll) {
        final Overlay overlay1 = overlay;
        // A fresh view is inflated for each request, so each confirmation window has its own
        // buttons bound to this overlay.
        View infoWindow = LayoutInflater.from(mContext).inflate(
                R.layout.info_delete, null);
        infoWindow.findViewById(R.id.sure).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Picks the delete service by z-index. The request is the overlay's
                        // extra-info bundle turned into a HashMap, so it carries every attribute
                        // loaded for that overlay.
                        switch (overlay.getZIndex()) {
                            case POLYGON_COMMUNITY:
                                new CommunityService().delete(
                                        BundleUtils.bundleToHashMap(overlay
                                                .getExtraInfo()),
                                        new CallBack() {
                                            @Override
                                            public void success() {
                                                // The overlay leaves the map only after the server
                                                // confirms the delete; a failure leaves it in place
                                                // and only shows a message.
                                                overlay1.remove();
                                                mBaiduMap.hideInfoWindow();
                                                ToastUtils.showShort("删除成功！");
                                            }

                                            @Override
                                            public void fail() {
                                                // Only the community case clears the highlight on
                                                // failure; the point cases just report the error.
                                                if (selectOverlay instanceof Polygon) {
                                                    ((Polygon) selectOverlay)
                                                            .setFillColor(Color.TRANSPARENT);
                                                }
                                                ToastUtils.showLong("删除失败！");
                                            }
                                        });
                                break;
                            case POINT_DOOR:
                                new DoorService().delete(
                                        BundleUtils.bundleToHashMap(overlay
                                                .getExtraInfo()),
                                        new CallBack() {
                                            @Override
                                            public void success() {
                                                overlay1.remove();
                                                mBaiduMap.hideInfoWindow();
                                                ToastUtils.showShort("删除成功！");
                                            }

                                            @Override
                                            public void fail() {
                                                ToastUtils.showLong("删除失败！");
                                            }
                                        });
                                break;
                            case POINT_BUILDING:
                                new BuildingService().delete(
                                        BundleUtils.bundleToHashMap(overlay
                                                .getExtraInfo()),
                                        new CallBack() {
                                            @Override
                                            public void success() {
                                                overlay1.remove();
                                                mBaiduMap.hideInfoWindow();
                                                ToastUtils.showShort("删除成功！");
                                            }

                                            @Override
                                            public void fail() {
                                                ToastUtils.showLong("删除失败！");
                                            }
                                        });
                                break;
                            case POINT_UNIT:
                                new UnitService().delete(
                                        BundleUtils.bundleToHashMap(overlay
                                                .getExtraInfo()),
                                        new CallBack() {
                                            @Override
                                            public void success() {
                                                overlay1.remove();
                                                mBaiduMap.hideInfoWindow();
                                                ToastUtils.showShort("删除成功！");
                                            }

                                            @Override
                                            public void fail() {
                                                ToastUtils.showLong("删除失败！");
                                            }
                                        });
                                break;

                            default:
                                break;
                        }
                    }
                });
        // Cancelling hides the window and clears the highlight of a selected polygon without
        // contacting any service.
        infoWindow.findViewById(R.id.close).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mBaiduMap.hideInfoWindow();
                        if (selectOverlay instanceof Polygon) {
                            ((Polygon) selectOverlay)
                                    .setFillColor(Color.TRANSPARENT);
                        }
                    }
                });
        // Anchored at ll with the y offset of -15 that InfoWindow takes as its third argument.
        InfoWindow mInfoWindow = new InfoWindow(infoWindow, ll, -15);
        //显示InfoWindow
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    /**
     * 出入口加载：与编辑地图（Tools.load）相同，经 DoorService 按 params（communityId、city_id）查询，
     * 画成 POINT_DOOR 标注，属性放进标注的 extra info，点开即是 GatherGateInfoActivity 的 params
     */
    public void load() {
        // Queries gates on a new thread and adds each marker from that thread as soon as it is
        // built, with no wait for all rows.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (Map<String, Object> map : new DoorService().queryData(params)) {
                        String shapeJson = StringUtils.Object2String(map.get("shapeJson"));
                        // The attribute JSON is read from the key "attrJosn", and the same key
                        // name is used in initGpBuildingMap.
                        String attrJson = StringUtils.Object2String(map.get("attrJosn"));
                        HashMap<String, Object> attr = HashMapUtils.jsonToHashMap(attrJson);
                        // A gate without passagewayName is drawn with an empty label instead of
                        // failing.
                        String s = attr.get("passagewayName") == null ? "" : attr.get("passagewayName").toString();
                        // Gate markers show no counts or prices, so the four trailing texts are
                        // empty.
                        MarkerOptions markerOptions = symbolFactory.createMarker(VectUtils.createPointByEsriJson(shapeJson),
                                POINT_DOOR, s, symbolFactory.new Icon(R.drawable.icon_door_32, 32, 32), "", "", "", "");
                        Bundle bundle = BundleUtils.jsonToBundle(attrJson);
                        // Put after the attributes, so it overwrites any communityId that the
                        // attribute JSON already held.
                        bundle.putString("communityId", communityId);
                        markerOptions.extraInfo(bundle);
                        mBaiduMap.addOverlay(markerOptions);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 获取小区详细信息任务
     */
    private void getGrCommunityAsyncService() {
        // doInBack builds and sends the community request, and onPost receives the result and
        // decides between drawing the community and centring on mLocation.
        grCommunityAsyncService = new AsyncTaskService(mContext,
                fragment_map_4_show) {
            @Override
            public void onPost(BaseResultBean brb) {
                // A result code of 1 means success. Any other code goes to the mLocation fallback
                // further down.
                if (brb.getResult() == 1) {
                    List<GrCommunity> tempList = (List<GrCommunity>) brb.getData();
                    // Only the first record is used; any others in the list are ignored.
                    if (tempList.size() > 0) {
                        GrCommunity gc = tempList.get(0);
                        ((GatherCommunityActivity4Show) mContext).setmCommunity(gc);
                        // Both values are stored before drawing, so every marker tapped afterwards
                        // can pass them on to its detail screen.
                        lpbCommunityId = gc.getLpbCommunityId();
                        detailaddress = gc.getDetailaddress();
                        initGrCommunityMap(gc);
                    } else {
                        // An empty result centres on mLocation at zoom 19 when it is set.
                        // Buildings, units and gates are not requested on this path, because only
                        // initGrCommunityMap starts those loads.
                        if (mLocation != null) {
                            if (mLocation.latitude != 0 && mLocation.longitude != 0) {
                                LatLng ll = mLocation;
                                // 构造定位数据
                                MyLocationData locData = new MyLocationData.Builder()
                                        .accuracy(0)
                                        .latitude(ll.latitude).longitude(ll.longitude)
                                        .build();
                                // 定位图层自定义图标
                                BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                                        .fromResource(R.drawable.one_px);
                                // 设定定位模式
                                MyLocationConfiguration config = new MyLocationConfiguration(
                                        MyLocationConfiguration.LocationMode.NORMAL, true,
                                        mCurrentMarker);
                                mBaiduMap.setMyLocationConfigeration(config);
                                mBaiduMap.setMyLocationData(locData);
                                // 地图初始化
                                MapStatus mMapStatus = new MapStatus.Builder()
                                        // 设定中心点坐标
                                        .target(ll)
                                                // 设定地图的缩放
                                        .zoom(19.f)
                                                // 最后完成配置
                                        .build();
                                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                                        .newMapStatus(mMapStatus);
                                mBaiduMap.setMapStatus(mMapStatusUpdate);
                            }
                        }
                    }

                } else {
                    // A failed request uses the same fallback as an empty result, with the same
                    // zero check and zoom, and likewise loads no points.
                    if (mLocation != null) {
                        if (mLocation.latitude != 0 && mLocation.longitude != 0) {
                            LatLng ll = mLocation;
                            // 构造定位数据
                            MyLocationData locData = new MyLocationData.Builder()
                                    .accuracy(0)
                                    .latitude(ll.latitude).longitude(ll.longitude).build();
                            // 定位图层自定义图标
                            BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                                    .fromResource(R.drawable.one_px);
                            // 设定定位模式
                            MyLocationConfiguration config = new MyLocationConfiguration(
                                    MyLocationConfiguration.LocationMode.NORMAL, true,
                                    mCurrentMarker);
                            mBaiduMap.setMyLocationConfigeration(config);
                            mBaiduMap.setMyLocationData(locData);
                            // 地图初始化
                            MapStatus mMapStatus = new MapStatus.Builder()
                                    // 设定中心点坐标
                                    .target(ll)
                                            // 设定地图的缩放
                                    .zoom(19.f)
                                            // 最后完成配置
                                    .build();
                            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                                    .newMapStatus(mMapStatus);
                            mBaiduMap.setMapStatus(mMapStatusUpdate);
                        }
                    }
                }
            }

            // 后台处理
            @Override
            public BaseResultBean doInBack() {
                // The community is looked up by communityId together with the logged-in user's id.
                GrCommunityRequest request = new GrCommunityRequest();
                request.setCommunityId(communityId);
                request.setUser_id(mLogin.getId());
                BaseResultBean resultBean = GatherService.getGrCommunity(
                        mContext, request);
                return resultBean;
            }
        };
        grCommunityAsyncService.start();
    }

    protected void getGpUnitAsyncService() {
        // Returns early once units are loaded, so a second call after a successful load sends no
        // new request.
        if (gpUnitList!=null&&gpUnitList.size() > 0) {
            return;
        }
        gpUnitAsyncService = new AsyncTaskService(mContext,
                fragment_map_4_show) {
            // 获取结果
            @Override
            public void onPost(BaseResultBean brb) {
                if (brb.getResult() == 1) {
                    if (gpUnitList != null) {
                        gpUnitList.clear();
                    }
                    // The response data must be a List<GpUnit>. If the data is null, initGpUnit's
                    // outer catch absorbs the failure and no unit is drawn.
                    gpUnitList = (List<GpUnit>) brb.getData();
                    initGpUnit(gpUnitList);
                }
            }

            // 后台处理
            @Override
            public BaseResultBean doInBack() {
                GpUnitRequest request = new GpUnitRequest();
                request.setCommunityId(communityId);
                request.setUser_id(mLogin.getId());
                BaseResultBean resultBean = GatherService.getGpUnit(mContext,
                        request);
                return resultBean;
            }
        };
        gpUnitAsyncService.start();
    }

    private void getGpBuildingAsyncService() {
        // Same early return as the unit loader, keyed on gpBuildingList.
        if (gpBuildingList!=null&&gpBuildingList.size() > 0) {
            return;
        }
        gpBuildingAsyncService = new AsyncTaskService(mContext,
                fragment_map_4_show) {
            // 获取结果
            @Override
            public void onPost(BaseResultBean brb) {
                if (brb.getResult() == 1) {
                    if (brb.getData() != null) {
                        // The data is handed over as text, so its toString() must be a JSON object
                        // with "result" and "list", which initGpBuilding parses.
                        initGpBuilding(brb.getData().toString());
                    }
                }
            }

            // 后台处理
            @Override
            public BaseResultBean doInBack() {
                GpBuildingRequest request = new GpBuildingRequest();
                request.setCommunityId(communityId);
                request.setUser_id(mLogin.getId());
                BaseResultBean resultBean = GatherService.getGpBuilding4Map(
                        mContext, request);
                return resultBean;
            }
        };
        gpBuildingAsyncService.start();
    }

    /**
     * @param params 参数
     */
    private void initGpBuildingMap(final Map<String, Object> params) {
        // An earlier building load that is still running is interrupted before the new thread
        // starts.
        if (gpBuindingThread != null && gpBuindingThread.isAlive()) {
            gpBuindingThread.interrupt();
        }
        gpBuindingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String str = lpbCommunityId;
                    // lpbCommunityId is written into the given map before the query, so the
                    // request carries it together with the caller's keys.
                    params.put("lpbCommunityId", lpbCommunityId);
                    gpBuindingfList = new BuildingService()
                            .queryData(params);
                    for (Map<String, Object> map : gpBuindingfList) {
                        String shapeJson = StringUtils.Object2String(map.get("shapeJson"));
                        String attrJson = StringUtils.Object2String(map.get("attrJosn"));
                        HashMap<String, Object> attr = HashMapUtils.jsonToHashMap(attrJson);
                        String buildingName = attr.get("buildingName") == null ? "" : attr.get("buildingName").toString();
                        // These conversions parse a missing value as an empty string, which throws
                        // NumberFormatException; the catch then ends the loop, so no further
                        // buildings are drawn in that run.
                        int sale_cnt = Integer.valueOf(attr.get("sale_cnt") == null ? "" : attr.get("sale_cnt").toString());
                        int rent_cnt = Integer.valueOf(attr.get("rent_cnt") == null ? "" : attr.get("rent_cnt").toString());
                        int deal_cnt = Integer.valueOf(attr.get("deal_cnt") == null ? "" : attr.get("deal_cnt").toString());
                        int minsaleprice = Integer.valueOf(attr.get("minsaleprice") == null ? "" : attr.get("minsaleprice").toString());
                        int minrentprice = Integer.valueOf(attr.get("minrentprice") == null ? "" : attr.get("minrentprice").toString());
                        Double mindealprice = Double.valueOf(attr.get("mindealprice") == null ? "" : attr.get("mindealprice").toString());
                        // Label lines appear only for non-zero counts. With sale_cnt 3,
                        // minsaleprice 120 and rent_cnt 0, the texts are "(3)套" and "售：120万元 起",
                        // and both rent texts are blank.
                        MarkerOptions markerOptions = symbolFactory
                                .createMarkerOther(VectUtils.createPointByEsriJson(shapeJson),
                                        POINT_BUILDING, buildingName,
                                        symbolFactory.new Icon(R.drawable.icon_building_32, 32, 32),
                                        sale_cnt == 0 ? "" : "(" + sale_cnt + ")套",
                                        rent_cnt == 0 ? "" : "(" + rent_cnt + ")套",
                                        deal_cnt == 0 ? "" : "(" + deal_cnt + ")套",
                                        sale_cnt == 0 ? "" : ("售：" + minsaleprice + "万元") + " 起",
                                        rent_cnt == 0 ? "" : ("租：" + minrentprice + "元/月" + " 起"),
                                        deal_cnt == 0 ? "" : ("成交：" + mindealprice + "万元 起"));
                        Bundle bundle = BundleUtils.jsonToBundle(attrJson);
                        bundle.putString("communityId", communityId);
                        markerOptions.extraInfo(bundle);
                        //增加到地图
                        mBaiduMap.addOverlay(markerOptions);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        gpBuindingThread.start();
    }

    /**
     * @param gpUnitList 单元
     */
    private void initGpUnit(List<GpUnit> gpUnitList) {
        // The outer try absorbs a null unit list, and the inner try lets one bad unit fail alone
        // while the rest still draw.
        try {
            List<MarkerOptions> markerOptionsList = new ArrayList<MarkerOptions>();
            for (int i = 0; i < gpUnitList.size(); i++) {
                try {
                // A unit with a null lng or lat throws here, and only that unit is skipped.
                String lon = gpUnitList.get(i).getLng().toString();
                String lat = gpUnitList.get(i).getLat().toString();
                GpUnit gpUnit = gpUnitList.get(i);
                Gson gson1 = new Gson();
                // Longitude comes first, the same order as every other toPoint call, so the point
                // JSON matches what createPointByEsriJson reads.
                String shapeJson = StringUtils.Object2String(MapUtils.toPoint(lon, lat));
                // The whole GpUnit is serialised to JSON, so the marker bundle carries every unit
                // field that the unit detail screen gets.
                String attrJson = StringUtils.Object2String(gson1.toJson(gpUnit));
                HashMap<String, Object> attr = HashMapUtils.jsonToHashMap(attrJson);
                // A missing unitName gives an empty label.
                String unitName = attr.get("unitName") == null ? "" : attr.get("unitName").toString();
                MarkerOptions markerOptionsGpUnit = symbolFactory.createMarker(VectUtils.createPointByEsriJson(shapeJson),
                        POINT_UNIT , unitName,
                        symbolFactory.new Icon(R.drawable.icon_unit_32, 32, 32), "", "", "","");
                Bundle bundle = BundleUtils.jsonToBundle(attrJson);
                bundle.putString("communityId", communityId);
                markerOptionsGpUnit.extraInfo(bundle);
                // Kept in markerOptionsGpUnitList as well as drawn on the map.
                markerOptionsGpUnitList.add(markerOptionsGpUnit);
                //增加到地图
                mBaiduMap.addOverlay(markerOptionsGpUnit);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 加载小区范围
     *
     * @param grCommunity 小区
     */
    private void initGrCommunityMap(GrCommunity grCommunity) {
        // Draws the community boundary, frames the map on it, or on the app-wide location when
        // there is no boundary, and then requests buildings, units and gates. An exception anywhere in this
        // method skips these requests.
        try {
            List<MarkerOptions> markerOptionsList = new ArrayList<MarkerOptions>();
            String rings = grCommunity.getPoints();
            // The stored points string becomes polygon JSON, which createPolygonByEsriJson turns
            // into vertices. If createPolygon returns null, nothing is added, and the fallback
            // below centres on the app location instead.
            String shapeJson1 = MapUtils.toPolygon(rings);
            Gson gson1 = new Gson();
            String shapeJson = StringUtils.Object2String(shapeJson1);
            String attrJson = StringUtils.Object2String(gson1.toJson(grCommunity));

            polygonOptionGrCommunity = symbolFactory
                    .createPolygon(VectUtils.createPolygonByEsriJson(shapeJson));
            //在地图上添加多边形Option，用于显示
            if (polygonOptionGrCommunity != null) {
                Bundle bundle = BundleUtils.jsonToBundle(attrJson);
                bundle.putString("communityId", communityId);
                polygonOptionGrCommunity.extraInfo(bundle);
                //多边形覆盖物
                communitys.add(mBaiduMap.addOverlay(polygonOptionGrCommunity));
            }
            //缩放到最合适的绘制比例，使范围合适
            if (communitys.size() != 0) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                // The bounds are the smallest box around all vertices. For corners (30.00,120.00)
                // and (30.01,120.01) the box spans those two points, and the animation zooms until
                // the whole box is visible.
                for (LatLng p : polygonOptionGrCommunity
                        .getPoints()) {
                    builder = builder.include(p);
                }
                LatLngBounds latlngBounds = builder.build();
                MapStatusUpdate factory = MapStatusUpdateFactory.newLatLngBounds(latlngBounds);
                mBaiduMap.animateMapStatus(factory);
            } else {
                // 获取传过来的经纬度
                LatLng ll = MyApplication.getInstance().latLng;
                // 开启定位图层
                mBaiduMap.setMyLocationEnabled(true);
                // 构造定位数据
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(0)
                        .latitude(ll.latitude).longitude(ll.longitude).build();
                // 定位图层自定义图标
                BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                        .fromResource(R.drawable.one_px);
                // 设定定位模式
                MyLocationConfiguration config = new MyLocationConfiguration(
                        MyLocationConfiguration.LocationMode.NORMAL, true,
                        mCurrentMarker);
                mBaiduMap.setMyLocationConfigeration(config);
                mBaiduMap.setMyLocationData(locData);
                // 地图初始化
                MapStatus mMapStatus = new MapStatus.Builder()
                        // 设定中心点坐标
                        .target(ll)
                        // 设定地图的缩放
                        .zoom(19.f)
                        // 最后完成配置
                        .build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                        .newMapStatus(mMapStatus);
                mBaiduMap.setMapStatus(mMapStatusUpdate);
            }
            //获取点数据
            getGpBuildingAsyncService();
            getGpUnitAsyncService();
            load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param result 楼座
     */
    protected void initGpBuilding(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optString returns the value as text, so a numeric 1 and a string "1" both pass the
            // check.
            String code = jsonObject.optString("result");
            if ("1".equals(code)) {
                // Only the kept options list is emptied; markers drawn by an earlier run stay on
                // the map.
                if (markerOptionsGpBuildingList != null
                        && markerOptionsGpBuildingList.size() > 0) {
                    markerOptionsGpBuildingList.clear();
                }
                // A missing "list" yields null, and the call to length() then throws into the
                // catch, so nothing is drawn.
                JSONArray array = jsonObject.optJSONArray("list");
                // Each array element supplies the marker position through its lng and lat fields,
                // and its full JSON becomes the marker's attribute bundle.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject son = array.getJSONObject(i);
                    String lon = son.optString("lng");
                    String lat = son.optString("lat");
                    Gson gson1 = new Gson();
                    String shapeJson = StringUtils.Object2String(MapUtils.toPoint(lon, lat));
                    String attrJson = StringUtils.Object2String(son);
                    HashMap<String, Object> attr = HashMapUtils.jsonToHashMap(attrJson);
                    String buildingName = attr.get("buildingName") == null ? ""
                            : attr.get("buildingName").toString();
                    // Missing counts and prices default to "0", so their labels are blank. Counts
                    // must be whole numbers; a value such as "12.5" throws
                    // and the catch stops the remaining buildings.
                    int sale_cnt = Integer.valueOf(attr.get("sale_cnt") == null ? "0"
                            : attr.get("sale_cnt").toString());
                    int rent_cnt = Integer.valueOf(attr.get("rent_cnt") == null ? "0"
                            : attr.get("rent_cnt").toString());
                    int deal_cnt = Integer.valueOf(attr.get("deal_cnt") == null ? "0"
                            : attr.get("deal_cnt").toString());
                    // Prices are cleaned with BigDecimal, so "120.50" prints as 120.5 and "100.00"
                    // prints as 100, with no trailing zeros in the label.
                    String minsaleprice = new BigDecimal(attr.get("minsaleprice") == null ? "0"
                            : attr.get("minsaleprice").toString()).stripTrailingZeros().toPlainString();
                    String minrentprice = new BigDecimal(attr.get("minrentprice") == null ? "0"
                            : attr.get("minrentprice").toString()).stripTrailingZeros().toPlainString();
                    // The deal price stays a Double, so a value of 85 shows in its label as
                    // "85.0".
                    Double mindealprice = Double.valueOf(attr
                            .get("mindealprice") == null ? "0" : attr.get(
                            "mindealprice").toString());
                    // The same label rules as initGpBuildingMap apply: for each count that is
                    // zero, both its count text and its price text are empty.
                    MarkerOptions markerOptionsGpBuilding = symbolFactory
                            .createMarkerOther(
                                    VectUtils
                                            .createPointByEsriJson(shapeJson),
                                    POINT_BUILDING,
                                    buildingName,
                                    symbolFactory.new Icon(
                                            R.drawable.icon_building_32, 32, 32),
                                    sale_cnt == 0 ? "" : "(" + sale_cnt + ")套",
                                    rent_cnt == 0 ? "" : "(" + rent_cnt + ")套",
                                    deal_cnt == 0 ? "" : "(" + deal_cnt + ")套",
                                    sale_cnt == 0 ? "" : ("售：" + minsaleprice
                                            + "万元")
                                            + " 起",
                                    rent_cnt == 0 ? "" : ("租：" + minrentprice
                                            + "元/月")
                                            + " 起",
                                    deal_cnt == 0 ? "" : ("成交：" + mindealprice
                                            + "万元")
                                            + " 起");
                    Bundle bundle = BundleUtils.jsonToBundle(attrJson);
                    bundle.putString("communityId", communityId);
                    markerOptionsGpBuilding.extraInfo(bundle);
                    markerOptionsGpBuildingList.add(markerOptionsGpBuilding);
                    //增加到地图
                    mBaiduMap.addOverlay(markerOptionsGpBuilding);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The type argument is not read; the only effect is emptying points.
     */
    public void active(int type) {


        points.clear();

    }

    /**
     * Merges the returned attributes into the temporary overlay's bundle and writes the bundle
     * back. A null tempOverlay throws, and the catch prints it.
     */
    public void insertOk(Bundle attr) {
        try {
            Bundle bundle = tempOverlay.getExtraInfo();
            bundle.putAll(attr);
            tempOverlay.setExtraInfo(bundle);
            switch (cmd) {
                // A new community polygon replaces all earlier ones, both on the map and in
                // communitys, and becomes the only entry.
                case POLYGON_COMMUNITY:
                    for (Overlay overlay : communitys) {
                        overlay.remove();
                    }
                    communitys.clear();
                    communitys.add(tempOverlay);
                    points.clear();
                    tempOverlay = null;
                    break;
                case POINT_DOOR:
                    tempOverlay = null;
                    break;
                case POINT_BUILDING:
                    tempOverlay = null;
                    break;
                case POINT_UNIT:
                    tempOverlay = null;
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Ends any edit in one step: removes the temporary overlay, the edit handle and every vertex
     * handle, clears the selection's fill and forgets the selection, then empties the stack.
     */
    public void clearTemp() {
        points.clear();
        if (tempOverlay != null) {
            tempOverlay.remove();
            tempOverlay = null;
        }
        if (vectEditOverlay != null) {
            vectEditOverlay.remove();
            vectEditOverlay = null;
        }
        if (selectOverlay != null) {
            if (selectOverlay instanceof Polygon) {
                ((Polygon) selectOverlay).setFillColor(Color.TRANSPARENT);
            }
            selectOverlay = null;
        }
        for (Marker m : helpOverlays) {
            m.remove();
        }
        helpOverlays.clear();
        stack.clear();
    }

    /**
     * resultCode must be one of the three point type constants. The selected marker is removed and
     * redrawn at the same position, labelled with the name from the returned bundle, and that
     * bundle becomes its new extra info.
     */
    public void updateBundleWhenBack(int resultCode, Bundle bundle) {
        if (bundle != null) {
            if (selectOverlay != null) {
                switch (resultCode) {
                    case POINT_DOOR:
                        if (selectOverlay instanceof Marker) {
                            String passagewayName = bundle.getString("passagewayName");
                            Marker marker = (Marker) selectOverlay;
                            MarkerOptions markerOptions = symbolFactory.createMarker(
                                    marker.getPosition(), resultCode, passagewayName,
                                    symbolFactory.new Icon(R.drawable.icon_door_32, 32, 32), "", "","","");
                            markerOptions.extraInfo(bundle);
                            selectOverlay.remove();
                            mBaiduMap.addOverlay(markerOptions);
                        }
                        break;
                    case POINT_BUILDING:
                        if (selectOverlay instanceof Marker) {
                            String buildingName = bundle.getString("buildingName");
                            Marker marker = (Marker) selectOverlay;
                            MarkerOptions markerOptions = symbolFactory.createMarker(
                                    marker.getPosition(), resultCode, buildingName,
                                    symbolFactory.new Icon(R.drawable.icon_building_32, 32, 32), "", "","","");
                            markerOptions.extraInfo(bundle);
                            selectOverlay.remove();
                            mBaiduMap.addOverlay(markerOptions);

                        }
                        break;
                    case POINT_UNIT:
                        if (selectOverlay instanceof Marker) {
                            String unitName = bundle.getString("unitName");
                            Marker marker = (Marker) selectOverlay;
                            MarkerOptions markerOptions = symbolFactory.createMarker(
                                    marker.getPosition(), resultCode, unitName,
                                    symbolFactory.new Icon(R.drawable.icon_unit_32, 32, 32), "", "","","");
                            markerOptions.extraInfo(bundle);
                            selectOverlay.remove();
                            mBaiduMap.addOverlay(markerOptions);
                        }
                        break;

                    default:
                        break;
                }
            }
        }
        // Reset whatever the outcome, so a second call does nothing until a new marker is tapped.
        // The redrawn marker is not stored anywhere.
        selectOverlay = null;
    }

    /**
     * 移动
     */
    private void movePoint(final LatLng latLng) {
        try {
            // A handle is created at the marker's current spot when none exists, and is moved to
            // the target in the next step.
            if (vectEditOverlay == null) {
                if (selectOverlay instanceof Marker) {
                    Marker selectMarker = (Marker) selectOverlay;
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_gcoding);// 设置位置图标
                    MarkerOptions markerOptions = new MarkerOptions().draggable(true)
                            .zIndex(20).position(selectMarker.getPosition()).icon(bitmapDescriptor);
                    vectEditOverlay = mBaiduMap.addOverlay(markerOptions);
                }
            }
            if (vectEditOverlay instanceof Marker) {
                Marker vect = (Marker) vectEditOverlay;
                vect.setPosition(latLng);
            }
            if (selectOverlay instanceof Marker) {
                final Marker selectMarker = (Marker) selectOverlay;
                HashMap<String, Object> params = BundleUtils.bundleToHashMap(selectOverlay.getExtraInfo());
                // The old position is taken from the bundle's lat and lng, not from the marker
                // itself, so both keys must hold numbers; otherwise the catch ends the move before
                // any request is sent.
                final LatLng old = new LatLng(Double.parseDouble(params.get("lat").toString()),
                        Double.parseDouble(params.get("lng").toString()));
                params.put("lng", latLng.longitude);
                params.put("lat", latLng.latitude);
                // The update service is chosen by the same z-index tags as the tap and delete
                // handlers. Any other z-index sends no request and leaves the handle at the new
                // spot.
                switch (selectMarker.getZIndex()) {
                    case POINT_DOOR:
                        new DoorService().update(params, new CallBack() {

                            @Override
                            public void success() {
                                movePointSuccess(latLng, selectMarker);
                            }

                            @Override
                            public void fail() {
                                movePointFail(old);
                            }
                        });
                        break;
                    case POINT_BUILDING:
                        new BuildingService().update(params, new CallBack() {

                            @Override
                            public void success() {
                                movePointSuccess(latLng, selectMarker);
                            }

                            @Override
                            public void fail() {
                                movePointFail(old);
                            }
                        });
                        break;
                    case POINT_UNIT:
                        new UnitService().update(params, new CallBack() {

                            @Override
                            public void success() {
                                movePointSuccess(latLng, selectMarker);
                            }

                            @Override
                            public void fail() {
                                movePointFail(old);
                            }
                        });
                        break;

                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The marker moves only after the server confirms, and the edit handle is then removed.
     */
    private void movePointSuccess(LatLng latLng, Marker selectMarker) {
        if (selectMarker != null) {
            selectMarker.setPosition(latLng);
        }
        if (vectEditOverlay != null) {
            vectEditOverlay.remove();
            vectEditOverlay = null;
        }
        ToastUtils.showShort("更新位置成功！");
    }

    /**
     * On failure the marker never moved; only the handle goes back to the old coordinates, so the
     * map shows the stored position again.
     */
    private void movePointFail(LatLng old) {
        if (vectEditOverlay != null) {
            if (vectEditOverlay instanceof Marker) {
                Marker vect = (Marker) vectEditOverlay;
                vect.setPosition(old);
            }
        }
        ToastUtils.showShort("更新位置失败！");
    }

    /**
     * 销毁线程
     */
    public void destoryThread() {
        if (gpBuindingThread != null && gpBuindingThread.isAlive()) {
            gpBuindingThread.interrupt();
        }
        if (gpUnitThread != null && gpUnitThread.isAlive()) {
            gpUnitThread.interrupt();
        }
        if (grCommunityInitThread != null && grCommunityInitThread.isAlive()) {
            grCommunityInitThread.interrupt();
        }
        if (gpUnitAsyncService != null) {
            gpUnitAsyncService.cancel();
        }
        if (grCommunityAsyncService != null) {
            grCommunityAsyncService.cancel();
        }
        if (gpBuildingAsyncService != null) {
            gpBuildingAsyncService.cancel();
        }
    }
}
