/*
 * Turns map taps, marker taps and marker drags into editing actions, chosen by the command code
 * that active() sets: drawing the community outline, placing door, building and unit markers,
 * deleting, opening attribute editors, moving points, and moving polygon vertices. Unconfirmed
 * work lives in shared fields: the vertex list, the pending overlay, a draggable move helper, the
 * selected overlay and lettered vertex helpers. insertOk or updateVect commits that work, and
 * clearTemp discards it. Each vertex edit pushes a snapshot onto the EditStack, and undo and redo
 * redraw from the newest snapshot. load fills the map from four services on separate threads.
 * registEvent must run first, or no listener sees events.
 */
package com.meltazo.zhjjr.collect.bmap.geo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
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
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.collect.bmap.MapFragment;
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
import com.meltazo.zhjjr.ui.activity.gather.GatherBuildingInfoEditActivity;
import com.meltazo.zhjjr.ui.activity.gather.GatherGateInfoEditActivity;
import com.meltazo.zhjjr.ui.activity.gather.GatherUnitInfoEditActivity;
import com.meltazo.zhjjr.util.DialogUtil;
import com.meltazo.zhjjr.util.MyApplication;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 编辑功能帮助类 cmd 通过传入的参数获取 -1类似无效点或者一个有效状态，可以进行判断是否初始状态
 */
public class Tools {
	/**
	 * Current tool. Every listener switches on it, and it stays DEFAULT (-1), which matches no
	 * case, until active() sets a tool. The POINT_* values also serve as marker zIndex values:
	 * doors get 1, buildings 2 and units 3. Click, delete and result handling read the zIndex to
	 * tell the kinds apart. Helper markers use zIndex 20, so they never match a point kind.
	 */
	private int cmd = DEFAULT;
	// 缓存数据的集合
	private List<Overlay> communitys = new CopyOnWriteArrayList<Overlay>();
	// 地图组件
	private BaiduMap mBaiduMap;
	// 符号工厂
	private SymbolFactory symbolFactory;
	// 上下文
	private Context mContext;
	// 地图fragment
	private MapFragment mapFragment;
	// 数个点临时保存
	private List<LatLng> points = new ArrayList<LatLng>();
	// 临时图层
	private Overlay tempOverlay;
	// 移动点时的辅助标记
	private Overlay vectEditOverlay;
	// 选中的图层
	private Overlay selectOverlay;
	// 辅助编辑工具
	private List<Marker> helpOverlays = new ArrayList<Marker>();
	// 默认命令
	public static final int DEFAULT = -1;
	// 绘制小区面
	public static final int POLYGON_COMMUNITY = 0;
	// 绘制单元门
	public static final int POINT_DOOR = 1;
	// 绘制楼栋点
	public static final int POINT_BUILDING = 2;
	// 绘制单元点
	public static final int POINT_UNIT = 3;
	// 删除要素
	public static final int VECT_DELETE = 4;
	// 属性 查询
	public static final int VECT_QUERY = 5;
	// 图元移动
	public static final int VECT_EDIT_POINT = 6;
	// 图元编辑
	public static final int VECT_EDIT_POLYGON = 7;
	// 命令执行栈，实现回退功能,仅仅维护点坐标位置
	public EditStack stack = new EditStack();
	// 当前节点
	private int currentNode = -1;
	// 当前小区id
	private String communityId;
	// 编辑确认窗口
	private Dialog dialog;

	/**
	 * 获取小区图层
	 * 
	 * @return
	 */
	public List<Overlay> getCommunitys() {
		// Returns the live list itself, so callers see polygons added by the load thread and
		// removals made by delete and insertOk. The list is copy-on-write, so iterating it in
		// click handlers while the load thread adds to it does not throw
		// ConcurrentModificationException.
		return communitys;
	}

	/**
	 * Stays DEFAULT until active() is first called; nothing in this class sets it back afterwards.
	 */
	public int getCmd() {
		return cmd;
	}

	/**
	 * Null until a click in a drawing mode creates an overlay, and null again after insertOk or
	 * clearTemp.
	 */
	public Overlay getTempOverlay() {
		return tempOverlay;
	}

	/**
	 * 构造传入父类fragment，获取fragment生命周期中数据
	 * 
	 * @param context
	 * @param baiduMap
	 */
	public Tools(MapFragment pmapFragment, Context context, BaiduMap baiduMap,
			String pcommunityId) {
		// The fragment is kept so edit screens can be started from it and its confirm tools shown.
		// communityId is written into every overlay bundle created here and into load's query
		// parameters.
		this.mapFragment = pmapFragment;
		this.mBaiduMap = baiduMap;
		this.mContext = context;
		this.communityId = pcommunityId;
		// One factory instance builds the marker, polyline and polygon options for every handler
		// below.
		symbolFactory = new SymbolFactory(mContext);
	}

	/**
	 * 注册事件
	 */
	public void registEvent() {

		// Each listener below switches on cmd at event time, so a later active() call changes
		// their behaviour without registering them again.
		mBaiduMap.setOnMapClickListener(onMapClickListener);
		mBaiduMap.setOnMarkerDragListener(onMarkerDragListener);
		mBaiduMap.setOnMarkerClickListener(onMarkerClickListener);
		mBaiduMap.setOnMapDoubleClickListener(onMapDoubleClickListener);
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {

			}

			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				float zoom = arg0.zoom;

			}

			@Override
			public void onMapStatusChange(MapStatus arg0) {

			}
		});

	};

	/**
	 * 地图双击监听
	 */
	private BaiduMap.OnMapDoubleClickListener onMapDoubleClickListener = new BaiduMap.OnMapDoubleClickListener() {

		@Override
		public void onMapDoubleClick(LatLng arg0) {
			System.err.println(arg0);
		}
	};

	/**
	 * 在拖拽过程的监听
	 */
	private BaiduMap.OnMarkerDragListener onMarkerDragListener = new BaiduMap.OnMarkerDragListener() {

		@Override
		public void onMarkerDragStart(Marker arg0) {

		}

		@Override
		public void onMarkerDragEnd(Marker arg0) {
			System.err.println(arg0);
			// Only VECT_EDIT_POINT reacts. Dropping the draggable helper saves its final position
			// through movePoint, the same path a map tap takes in that mode.
			switch (cmd) {
			case VECT_EDIT_POINT:
				movePoint(arg0.getPosition());
				break;

			default:
				break;
			}
		}

		@Override
		public void onMarkerDrag(Marker arg0) {

		}
	};

	/**
	 * 启用
	 */
	public void active(int type) {
		// Clearing points discards the vertices of any half-drawn outline, so a new tool starts
		// fresh. Overlays already on the map stay there; clearTemp removes those.
		points.clear();
		this.cmd = type;
	}

	/**
	 * 定义图层对象点击事件 根据命令区分
	 */
	private BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
		@Override
		public boolean onMarkerClick(Marker marker) {
			switch (cmd) {
			// If a community polygon is highlighted from an earlier map tap, its fill is cleared,
			// because this tap asks to delete the marker instead.
			case VECT_DELETE:
				if (selectOverlay instanceof Polygon) {
					Polygon delPolygon = (Polygon) selectOverlay;
					delPolygon.setFillColor(Color.TRANSPARENT);
				}
				deleteTip(marker, marker.getPosition());
				break;
			case VECT_QUERY:
				try {
					// Remembered so that updateBundleWhenBack can rebuild this marker from the
					// attributes the edit screen returns.
					selectOverlay = marker;
					Intent intent = null;
					Bundle bundle = marker.getExtraInfo();
					LatLng latLng = marker.getPosition();
					// The zIndex picks the edit screen: 1 door, 2 building, 3 unit. Each screen
					// receives the tapped position as point JSON, built from longitude first and
					// then latitude.
					switch ((int) marker.getZIndex()) {
					case 1:
						intent = new Intent(mContext,
								GatherGateInfoEditActivity.class);
						intent.putExtra("shapeJson",
								MapUtils.toPoint(latLng.longitude + "",
										latLng.latitude + ""));
						break;
					case 2:
						intent = new Intent(mContext,
								GatherBuildingInfoEditActivity.class);
						intent.putExtra("shapeJson",
								MapUtils.toPoint(latLng.longitude + "",
										latLng.latitude + ""));
						break;
					case 3:
						intent = new Intent(mContext,
								GatherUnitInfoEditActivity.class);
						intent.putExtra("shapeJson",
								MapUtils.toPoint(latLng.longitude + "",
										latLng.latitude + ""));
						break;
					}

					// The marker's own bundle is passed as params so the edit screen starts from
					// its stored attributes. Request code 1 is used for all three kinds; the
					// result comes back through updateBundleWhenBack.
					intent.putExtra("params", bundle);
					mapFragment.startActivityForResult(intent, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case VECT_EDIT_POINT:
				// Only door, building and unit markers can be selected. The move helper has zIndex
				// 20, so tapping it falls to default and does not restart selection.
				switch ((int) marker.getZIndex()) {
				case POINT_DOOR:
				case POINT_BUILDING:
				case POINT_UNIT:
					selectOverlay = marker;
					// Any earlier helper is removed first, so at most one draggable helper exists.
					// It sits at zIndex 20 over the selected marker; dragging it or tapping the
					// map then moves the point through movePoint.
					if (vectEditOverlay != null) {
						vectEditOverlay.remove();
						vectEditOverlay = null;
					}
					BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
							.fromResource(R.drawable.icon_gcoding);
					MarkerOptions markerOptions = new MarkerOptions()
							.draggable(true).zIndex(20)
							.position(marker.getPosition())
							.icon(bitmapDescriptor);
					vectEditOverlay = mBaiduMap.addOverlay(markerOptions);

					break;
				default:
					break;
				}
				break;
			case VECT_EDIT_POLYGON:
				// zIndex 20 marks the lettered vertex helpers built when a polygon is selected in
				// this mode. Every other helper is repainted red and the tapped one blue. Titles
				// are compared, so tapping helper "C" sets currentNode to 2, the vertex the next
				// map tap will move.
				if ((int) marker.getZIndex() == 20) {
					for (Marker help : helpOverlays) {
						if (!help.getTitle().equals(marker.getTitle())) {
							help.setIcon(symbolFactory
									.createMarkerABC(
											help.getPosition(),
											20,
											help.getTitle(),
											symbolFactory.new Icon(
													R.drawable.marker_red)).getIcon());
						} else {
							currentNode = helpOverlays.indexOf(help);
						}
					}
					marker.setIcon(symbolFactory.createMarkerABC(
							marker.getPosition(), 20, marker.getTitle(),
							symbolFactory.new Icon(R.drawable.marker_blue))
							.getIcon());
				}

				break;
			default:
				break;
			}

			return false;
		}
	};

	/**
	 * 地图点击事件，监听点的位置
	 */
	private BaiduMap.OnMapClickListener onMapClickListener = new BaiduMap.OnMapClickListener() {
		@Override
		public boolean onMapPoiClick(MapPoi mapPoi) {
			// A tap on a map POI is handled as a plain map tap at the POI's position, so drawing
			// and editing still work over labelled places.
			LatLng latLng = mapPoi.getPosition();
			onMapClick(latLng);
			return false;
		}

		@Override
		public void onMapClick(final LatLng latLng) {
			try {
				switch (cmd) {
				case POLYGON_COMMUNITY:
					// On the first vertex of a new outline, if a community polygon already exists,
					// the user must confirm overwriting it, and only the confirm button calls
					// addFirstNode. Execution continues after the dialog is shown, but points is
					// still empty, so neither branch below runs on this tap.
					if (communitys.size() > 0 && points.size() == 0) {
						DialogUtil dialogUtil = new DialogUtil();
						dialog = dialogUtil.showTipsDialog(mContext, "提示信息：",
								"小区边界已经存在，将覆盖原始边界，是否确定？", "取消", "确定",
								new DialogUtil.DialogDoubleButtonListener() {

									@Override
									public void onRightClick(Context arg0,
											View arg1, int arg2) {
										dialog.dismiss();
										addFirstNode(latLng);
									}

									@Override
									public void onLeftClick(Context arg0,
											View arg1, int arg2) {
										dialog.dismiss();
									}
								}, true);
						dialog.show();
					} else if (points.size() == 0) {
						addFirstNode(latLng);
						break;
					}
					/**
					 * 当数点位为1此时应该绘制polyline
					 */
					if (points.size() == 1) {
						points.add(latLng);
						tempOverlay.remove();
						PolylineOptions polyline = symbolFactory
								.createPolyline(points);
						tempOverlay = mBaiduMap.addOverlay(polyline);
					} else if (points.size() > 1) {
						points.add(latLng);
						mapFragment.setVisibilityOkTools(View.VISIBLE);
						tempOverlay.remove();
						PolygonOptions polygonOption = symbolFactory
								.createPolygon(EditHelp.clone(points));
						// communityId rides on the polygon's bundle, so insertOk merges attributes
						// into it and a later delete sends it to the service.
						Bundle bundle = new Bundle();
						bundle.putString("communityId", communityId);
						polygonOption.extraInfo(bundle);
						tempOverlay = mBaiduMap.addOverlay(polygonOption);
					}

					break;
				case POINT_DOOR:
					// Only one unconfirmed point exists at a time: the previous pending marker is
					// removed before a new one is drawn. POINT_DOOR becomes the marker's zIndex.
					// The lng and lat stored in the bundle are what movePoint later parses as the
					// point's old position.
					if (tempOverlay != null)
						tempOverlay.remove();
					mapFragment.setVisibilityOkTools(View.VISIBLE);
					MarkerOptions markerOptions = symbolFactory.createMarker(
							latLng, POINT_DOOR, "",
							symbolFactory.new Icon(R.drawable.icon_door_32, 32,
									32), "", "", "", "");
					Bundle bundle = new Bundle();
					bundle.putString("communityId", communityId);
					bundle.putDouble("lng",
							markerOptions.getPosition().longitude);
					bundle.putDouble("lat",
							markerOptions.getPosition().latitude);
					markerOptions.extraInfo(bundle);
					tempOverlay = mBaiduMap.addOverlay(markerOptions);
					break;
				case POINT_BUILDING:
					// Same flow as the door case, with the building icon and POINT_BUILDING as
					// zIndex.
					if (tempOverlay != null)
						tempOverlay.remove();
					mapFragment.setVisibilityOkTools(View.VISIBLE);
					MarkerOptions markerOptions1 = symbolFactory.createMarker(
							latLng, POINT_BUILDING, "",
							symbolFactory.new Icon(R.drawable.icon_building_32,
									32, 32), "", "", "", "");
					Bundle bundle1 = new Bundle();
					bundle1.putString("communityId", communityId);
					bundle1.putDouble("lng",
							markerOptions1.getPosition().longitude);
					bundle1.putDouble("lat",
							markerOptions1.getPosition().latitude);
					markerOptions1.extraInfo(bundle1);
					tempOverlay = mBaiduMap.addOverlay(markerOptions1);
					break;
				case POINT_UNIT:
					// Same flow as the door case, with the unit icon and POINT_UNIT as zIndex.
					if (tempOverlay != null)
						tempOverlay.remove();
					mapFragment.setVisibilityOkTools(View.VISIBLE);
					MarkerOptions markerOptions2 = symbolFactory
							.createMarker(
									latLng,
									POINT_UNIT,
									"",
									symbolFactory.new Icon(R.drawable.icon_unit_32,
											32, 32), "", "", "", "");
					Bundle bundle2 = new Bundle();
					bundle2.putString("communityId", communityId);
					bundle2.putDouble("lng",
							markerOptions2.getPosition().longitude);
					bundle2.putDouble("lat",
							markerOptions2.getPosition().latitude);
					markerOptions2.extraInfo(bundle2);
					tempOverlay = mBaiduMap.addOverlay(markerOptions2);
					break;
				case VECT_DELETE:
					// Every community polygon containing the tap is tinted and offered for
					// deletion; a tap on an edge counts as inside. When polygons overlap, each
					// match gets its own deleteTip call, and selectOverlay ends up holding the
					// last match.
					for (Overlay o : communitys) {
						if (o instanceof Polygon) {
							Polygon delPolygon = (Polygon) o;
							// 判断点是否在多边形内,如果点在多边形边上，也算在内
							SpatialRelationUtil spatialRelationUtil = new SpatialRelationUtil();
							boolean isInFlag = spatialRelationUtil
									.isPolygonContainsPoint(
											delPolygon.getPoints(), latLng);
							if (isInFlag) {
								delPolygon.setFillColor(Color
										.parseColor("#54F1C40F"));
								selectOverlay = delPolygon;
								deleteTip(delPolygon, latLng);
							}
						}
					}
					break;
				case VECT_EDIT_POINT:
					// movePoint acts only when selectOverlay holds a Marker, so a door, building
					// or unit marker must be tapped first.
					movePoint(latLng);
					break;
				case VECT_EDIT_POLYGON:
					// A null selectOverlay means no polygon is being edited yet, so this tap
					// selects the community polygon under it. A later tap goes to the
					// vertex-moving branch until clearTemp resets the selection.
					if (selectOverlay == null) {
						for (Overlay o : communitys) {
							if (o instanceof Polygon) {
								Polygon delPolygon = (Polygon) o;
								// 判断点是否在多边形内,如果点在多边形边上，也算在内
								SpatialRelationUtil spatialRelationUtil = new SpatialRelationUtil();
								boolean isInFlag = spatialRelationUtil
										.isPolygonContainsPoint(
												delPolygon.getPoints(), latLng);
								if (isInFlag) {
									delPolygon.setFillColor(Color
											.parseColor("#54F1C40F"));
									selectOverlay = delPolygon;
									// 移除所有辅助点
									for (Marker marker : helpOverlays) {
										marker.remove();
									}
									helpOverlays.clear();
									for (int i = 0; i < delPolygon.getPoints()
											.size(); i++) {
										// Helpers are lettered by index: vertex 0 is "A" and
										// vertex 3 is "D", because 65 is the ASCII code of "A".
										// Helper i therefore always stands for vertex i of every
										// snapshot.
										char c = (char) (i + 65);
										MarkerOptions markerOptions3 = symbolFactory
												.createMarkerABC(
														delPolygon.getPoints()
																.get(i),
														20,
														c + "",
														symbolFactory.new Icon(
																R.drawable.marker_red));
										helpOverlays.add((Marker) mBaiduMap
												.addOverlay(markerOptions3));
									}

									// A highlighted copy of the polygon becomes tempOverlay. Edits
									// change only this copy until updateVect writes them to the
									// original.
									PolygonOptions polygonOption = new PolygonOptions()
											.points(delPolygon.getPoints())
											.stroke(new Stroke(5, 0xaadb9834))
											.fillColor(0x00ffdf55);
									tempOverlay = mBaiduMap
											.addOverlay(polygonOption);
									// The untouched vertex list is pushed as the base snapshot,
									// with node -1 meaning no vertex has moved yet, so undo can
									// return to it.
									stack.exe(new EditHelp(-1, polygonOption
											.getPoints()));
								}
							}
						}
					} else {
						// 进行顶点处理
						if (currentNode != -1) {
							EditHelp editHelp = stack.lastElement();
							List<LatLng> newPoints = editHelp.getLatLngs();
							for (int i = 0; i < newPoints.size(); i++) {
								if (currentNode == i) {
									newPoints.remove(i);
									newPoints.add(i, latLng);
									stack.exe(new EditHelp(i, newPoints));
									helpOverlays.get(i).setPosition(latLng);
									if (tempOverlay instanceof Polygon) {
										Polygon temp = (Polygon) tempOverlay;
										temp.setPoints(newPoints);
									}
								}
							}
							// Called after every vertex move, so the fragment can update its
							// editing tools once the stack holds the new snapshot.
							mapFragment.updateSonToolState();
						}
					}

					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 新增第一个点
		 * 
		 * @param latLng
		 */
		private void addFirstNode(final LatLng latLng) {
			// Called only while points is empty, so after this add the size is 1 and the first
			// vertex is drawn as a sprite marker at zIndex 10. The second tap removes this marker
			// and draws the polyline in its place.
			points.add(latLng);
			/**
			 * 当数点位为1此时应该绘制marker
			 */
			if (points.size() == 1) {
				MarkerOptions options = new MarkerOptions()
						.zIndex(10)
						.position(latLng)
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.marker_red_sprite));
				tempOverlay = mBaiduMap.addOverlay(options);
			}
		}
	};

	/**
	 * 撤销图层回退操作
	 */
	public void undo() {
		// Steps the stack back, then redraws from whichever snapshot is now newest. The highlight
		// polygon takes its vertices, and helper i moves to vertex i. Every snapshot has as many
		// vertices as the selected polygon, because edits only replace entries. Any exception is
		// printed, and the overlays are left as they were.
		try {
			stack.undo();
			EditHelp help = stack.lastElement();
			if (tempOverlay instanceof Polygon) {
				Polygon tempPydg = (Polygon) tempOverlay;
				tempPydg.setPoints(help.getLatLngs());
			}
			for (int i = 0; i < help.getLatLngs().size(); i++) {
				helpOverlays.get(i).setPosition(help.getLatLngs().get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 撤销图层前进操作
	 */
	public void redo() {
		// Mirror of undo: after stepping forward, the newest snapshot is applied to the highlight
		// polygon and the helpers in the same way.
		try {
			stack.redo();
			EditHelp help = stack.lastElement();
			if (tempOverlay instanceof Polygon) {
				Polygon tempPydg = (Polygon) tempOverlay;
				tempPydg.setPoints(help.getLatLngs());
			}
			for (int i = 0; i < help.getLatLngs().size(); i++) {
				helpOverlays.get(i).setPosition(help.getLatLngs().get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新要素
	 */
	public void updateVect() {
		try {
			// Commits a vertex edit by giving the selected community polygon the newest snapshot's
			// vertices. clearTemp then removes the highlight copy, the helpers, the selection and
			// the stack history. Only the on-map polygon changes here; no service is called.
			EditHelp help = stack.lastElement();
			if (selectOverlay instanceof Polygon) {
				Polygon tempPydg = (Polygon) selectOverlay;
				tempPydg.setPoints(help.getLatLngs());
			}
			clearTemp();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 删除对话框
	 * 
	 * @param overlay
	 */
	private void deleteTip(final Overlay overlay, LatLng latLng) {
		// Builds an info window at latLng with a confirm button and a close button. Confirming
		// picks the service from the overlay's zIndex, matched against the command constants.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.info_delete, null);
		view.findViewById(R.id.sure).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The overlay leaves the map only in a success callback, so a failed
						// delete keeps it visible. A deleted community polygon is also dropped
						// from communitys, and a failed community delete clears the highlight
						// fill.
						switch ((int) overlay.getZIndex()) {
						case POLYGON_COMMUNITY:
							CommunityService communityService = new CommunityService();
							// The overlay's bundle, including its communityId, is turned into the
							// parameter map sent with the delete.
							communityService.delete(
									BundleUtils.bundleToHashMap(overlay
											.getExtraInfo()), new CallBack() {

										@Override
										public void success() {
											overlay.remove();
											communitys.remove(overlay);
											mBaiduMap.hideInfoWindow();
											ToastUtils.showShort("删除成功！");
										}

										@Override
										public void fail() {
											if (selectOverlay instanceof Polygon) {
												Polygon delPolygon = (Polygon) selectOverlay;
												delPolygon
														.setFillColor(Color.TRANSPARENT);
											}
											ToastUtils.showLong("删除失败！");
										}
									});
							break;
						case POINT_DOOR:
							DoorService doorService = new DoorService();
							doorService.delete(
									BundleUtils.bundleToHashMap(overlay
											.getExtraInfo()), new CallBack() {

										@Override
										public void success() {
											overlay.remove();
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
							BuildingService buildingService = new BuildingService();
							buildingService.delete(
									BundleUtils.bundleToHashMap(overlay
											.getExtraInfo()), new CallBack() {

										@Override
										public void success() {
											overlay.remove();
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
							UnitService unitService = new UnitService();
							unitService.delete(
									BundleUtils.bundleToHashMap(overlay
											.getExtraInfo()), new CallBack() {

										@Override
										public void success() {
											overlay.remove();
											mBaiduMap.hideInfoWindow();
											ToastUtils.showShort("删除成功！");
										}

										@Override
										public void fail() {
											ToastUtils.showLong("删除失败！");
										}
									});
							break;
						}

					}
				});
		// Closing hides the window and clears the highlight fill, but selectOverlay stays set
		// until another tool or clearTemp replaces it.
		view.findViewById(R.id.close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mBaiduMap.hideInfoWindow();
						if (selectOverlay instanceof Polygon) {
							Polygon delPolygon = (Polygon) selectOverlay;
							delPolygon.setFillColor(Color.TRANSPARENT);
						}
					}
				});

		InfoWindow mInfoWindow = new InfoWindow(view, latLng, -15);

		mBaiduMap.showInfoWindow(mInfoWindow);
	}

	/**
	 * 加载缓存
	 * 
	 * @param context
	 * @param params
	 */
	public void load(final Context context, final Map<String, Object> params) {
		// These keys are written into the caller's map, and that same map is then read by all four
		// query threads.
		params.put("communityId", communityId);
		params.put("city_id", StringUtil.getCurrentCity(context).getCITY_ID());
		/**
		 * 查询小区数据加载
		 */
		Thread communityLoadThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Each record's shapeJson is parsed into polygon vertices, and the text under
					// the key "attrJosn" becomes the overlay bundle, with communityId added. The
					// polygon joins communitys, and the view animates to its bounds, so with
					// several records the view ends on the last one.
					CommunityService communityService = new CommunityService();
					List<Map<String, Object>> fList = communityService
							.queryData(params);
					for (Map<String, Object> map : fList) {
						String shapeJson = StringUtils
								.Object2String(map.get("shapeJson"));
						String attrJson = StringUtils.Object2String(map
								.get("attrJosn"));
						PolygonOptions polygonOption = symbolFactory
								.createPolygon(VectUtils
										.createPolygonByEsriJson(shapeJson));
						Bundle bundle = BundleUtils.jsonToBundle(attrJson);
						bundle.putString("communityId", communityId);
						polygonOption.extraInfo(bundle);
						communitys.add(mBaiduMap.addOverlay(polygonOption));
						if (communitys.size() == 0) {
							// 通过APP获取当前定位信息
							LatLng location = MyApplication.getInstance().latLng;
							// 开启定位图层
							mBaiduMap.setMyLocationEnabled(true);
							// 构造定位数据
							MyLocationData locData = new MyLocationData.Builder()
									.accuracy(0)
									.latitude(location.latitude)
									.longitude(location.longitude).build();
							// 设置定位图层的配置（定位模式，是否允许方向信息，用户自定义定位图标）
							BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
									.fromResource(R.drawable.icon_gcoding);
							MyLocationConfiguration config = new MyLocationConfiguration(
									MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
							mBaiduMap.setMyLocationConfigeration(config);
							// 设置定位数据
							mBaiduMap.setMyLocationData(locData);
							// 设置地图视图范围

							MapStatus mapStatus = new MapStatus.Builder()
									.target(location).zoom(19).build();

							MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
									.newMapStatus(mapStatus);
							mBaiduMap.setMapStatus(mMapStatusUpdate);
						} else {
							LatLngBounds.Builder builder2 = new LatLngBounds.Builder();
							for (LatLng p : polygonOption.getPoints()) {
								builder2 = builder2.include(p);

							}
							// 显示全部
							LatLngBounds latlngBounds = builder2.build();
							MapStatusUpdate factory = MapStatusUpdateFactory
									.newLatLngBounds(latlngBounds);
							mBaiduMap.animateMapStatus(factory);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// The four threads are started without any join, so overlays appear in whatever order
		// their queries finish, and the map calls run on these background threads.
		communityLoadThread.start();

		/**
		 * 门信息加载
		 */

		Thread doorLoadThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Door records use passagewayName as the marker label, or an empty label when
					// it is absent. POINT_DOOR as zIndex lets the click and delete handlers
					// recognise these markers later.
					DoorService doorService = new DoorService();
					List<Map<String, Object>> fList = doorService
							.queryData(params);
					for (Map<String, Object> map : fList) {
						String shapeJson = StringUtils
								.Object2String(map.get("shapeJson"));
						String attrJson = StringUtils.Object2String(map
								.get("attrJosn"));
						HashMap<String, Object> attr = HashMapUtils
								.jsonToHashMap(attrJson);
						String s = attr.get("passagewayName") == null ? ""
								: attr.get("passagewayName").toString();
						// 转换为android圆点
						MarkerOptions markerOptions = symbolFactory
								.createMarker(
										VectUtils.createPointByEsriJson(shapeJson),
										POINT_DOOR,
										s,
										symbolFactory.new Icon(
												R.drawable.icon_door_32, 32, 32),
										"", "", "", "");
						Bundle bundle = BundleUtils.jsonToBundle(attrJson);
						bundle.putString("communityId", communityId);
						markerOptions.extraInfo(bundle);
						// Loaded point markers are not kept in any list; they are reached later
						// only through marker tap events.
						mBaiduMap.addOverlay(markerOptions);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		doorLoadThread.start();

		/**
		 * 楼栋加载
		 */
		Thread buildingLoadThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Same as the door loader, labelled from buildingName and given POINT_BUILDING
					// as zIndex.
					BuildingService buildingService = new BuildingService();
					List<Map<String, Object>> fList = buildingService
							.queryData(params);
					for (Map<String, Object> map : fList) {
						String shapeJson = StringUtils
								.Object2String(map.get("shapeJson"));
						String attrJson = StringUtils.Object2String(map
								.get("attrJosn"));
						HashMap<String, Object> attr = HashMapUtils
								.jsonToHashMap(attrJson);
						String s = attr.get("buildingName") == null ? ""
								: attr.get("buildingName").toString();
						// 转换为android圆点
						MarkerOptions markerOptions = symbolFactory
								.createMarker(
										VectUtils.createPointByEsriJson(shapeJson),
										POINT_BUILDING,
										s,
										symbolFactory.new Icon(
												R.drawable.icon_building_32, 32,
												32), "", "", "", "");
						Bundle bundle = BundleUtils.jsonToBundle(attrJson);
						bundle.putString("communityId", communityId);
						markerOptions.extraInfo(bundle);
						mBaiduMap.addOverlay(markerOptions);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		buildingLoadThread.start();

		/**
		 * 单元加载
		 */
		Thread uniLoadThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Same as the door loader, labelled from unitName and given POINT_UNIT as
					// zIndex.
					UnitService unitService = new UnitService();
					List<Map<String, Object>> fList = unitService
							.queryData(params);
					for (Map<String, Object> map : fList) {
						String shapeJson = StringUtils
								.Object2String(map.get("shapeJson"));
						String attrJson = StringUtils.Object2String(map
								.get("attrJosn"));
						HashMap<String, Object> attr = HashMapUtils
								.jsonToHashMap(attrJson);
						String s = attr.get("unitName") == null ? ""
								: attr.get("unitName").toString();
						// 转换为android圆点
						MarkerOptions markerOptions = symbolFactory
								.createMarker(
										VectUtils.createPointByEsriJson(shapeJson),
										POINT_UNIT,
										s,
										symbolFactory.new Icon(
												R.drawable.icon_unit_32, 32, 32),
										"", "", "", "");
						Bundle bundle = BundleUtils.jsonToBundle(attrJson);
						bundle.putString("communityId", communityId);
						markerOptions.extraInfo(bundle);
						mBaiduMap.addOverlay(markerOptions);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		uniLoadThread.start();

	}

	/**
	 * 确认新增，合并属性信息
	 * 
	 * @param bundle
	 */
	public void insertOk(Bundle bundle) {
		// Merges the edit screen's bundle into the pending overlay's bundle; keys in the incoming
		// bundle replace existing ones. A confirmed community polygon replaces every existing one,
		// on the map and in communitys. A confirmed point marker simply stays on the map. With no
		// pending overlay, the exception is only printed.
		try {
			Bundle ready = tempOverlay.getExtraInfo();
			ready.putAll(bundle);
			tempOverlay.setExtraInfo(ready);
			switch (cmd) {
			case POLYGON_COMMUNITY:
				for (Overlay o : communitys) {
					o.remove();
				}
				communitys.clear();
				communitys.add(tempOverlay);
				points.clear();
				// tempOverlay is nulled in every confirmed case, so a later clearTemp cannot
				// remove the committed overlay from the map.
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
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清除基本信息
	 */
	public void clearTemp() {
		// Resets all editing state: pending vertices, the unconfirmed overlay, the move helper,
		// the selection highlight, the vertex helpers and the undo history. Committed and loaded
		// overlays are not touched.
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
				Polygon delPolygon = (Polygon) selectOverlay;
				delPolygon.setFillColor(Color.TRANSPARENT);
			}
			selectOverlay = null;
		}
		// 移除所有辅助点
		for (Marker marker : helpOverlays) {
			marker.remove();
		}
		helpOverlays.clear();
		stack.clear();
	}

	/**
	 * 编辑页面返回后，用新的属性重建选中的点
	 * 
	 * @param pResultCode
	 * @param bundle
	 */
	public void updateBundleWhenBack(int pResultCode, Bundle bundle) {
		// pResultCode gives the point kind (1 door, 2 building, 3 unit) and also becomes the
		// rebuilt marker's zIndex. The marker is replaced rather than updated: a new one carrying
		// the returned label and bundle is added at the same position, and the old one is removed.
		// selectOverlay is cleared in every case, including a null bundle.
		if (bundle != null && selectOverlay != null) {
			switch (pResultCode) {
			case 1:
				if (selectOverlay instanceof Marker) {
					String name = bundle.getString("passagewayName");
					Marker marker = (Marker) selectOverlay;
					MarkerOptions markerOptions = symbolFactory.createMarker(
							marker.getPosition(), pResultCode, name,
							symbolFactory.new Icon(R.drawable.icon_door_32, 32,
									32), "", "", "", "");
					markerOptions.extraInfo(bundle);
					selectOverlay.remove();
					mBaiduMap.addOverlay(markerOptions);
				}
				break;
			case 2:
				if (selectOverlay instanceof Marker) {
					String name = bundle.getString("buildingName");
					Marker marker = (Marker) selectOverlay;
					MarkerOptions markerOptions = symbolFactory.createMarker(
							marker.getPosition(), pResultCode, name,
							symbolFactory.new Icon(R.drawable.icon_building_32,
									32, 32), "", "", "", "");
					markerOptions.extraInfo(bundle);
					selectOverlay.remove();
					mBaiduMap.addOverlay(markerOptions);
				}
				break;
			case 3:
				if (selectOverlay instanceof Marker) {
					String name = bundle.getString("unitName");
					Marker marker = (Marker) selectOverlay;
					MarkerOptions markerOptions = symbolFactory
							.createMarker(
									marker.getPosition(),
									pResultCode,
									name,
									symbolFactory.new Icon(R.drawable.icon_unit_32,
											32, 32), "", "", "", "");
					markerOptions.extraInfo(bundle);
					selectOverlay.remove();
					mBaiduMap.addOverlay(markerOptions);
				}
				break;
			}
		}
		selectOverlay = null;
	}

	/**
	 * 移动点，移动需要先选择一个图层，再移动到指定位置
	 * 
	 * @param latLng
	 */
	private void movePoint(LatLng latLng) {
		try {
			// A map tap in this mode can arrive without a helper yet, so one is created over the
			// selected marker before it is moved to latLng.
			if (vectEditOverlay == null && selectOverlay instanceof Marker) {
				Marker selectMarker = (Marker) selectOverlay;
				BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
						.fromResource(R.drawable.icon_gcoding);
				MarkerOptions markerOptions = new MarkerOptions()
						.draggable(true).zIndex(20)
						.position(selectMarker.getPosition())
						.icon(bitmapDescriptor);
				vectEditOverlay = mBaiduMap.addOverlay(markerOptions);
			}

			if (vectEditOverlay instanceof Marker) {
				Marker vect = (Marker) vectEditOverlay;
				vect.setPosition(latLng);
			}

			if (selectOverlay instanceof Marker) {
				final Marker selectMarker = (Marker) selectOverlay;
				HashMap<String, Object> params = BundleUtils
						.bundleToHashMap(selectOverlay.getExtraInfo());
				// The old position is read from the lat and lng in the marker's bundle, not from
				// the marker itself. The update carries the new lng and lat, and the real marker
				// moves only if the service reports success.
				final LatLng old = new LatLng(Double.parseDouble(params.get(
						"lat").toString()), Double.parseDouble(params.get(
						"lng").toString()));
				params.put("lng", latLng.longitude);
				params.put("lat", latLng.latitude);
				// The zIndex decides which service receives the update; a selected marker with any
				// other zIndex sends nothing.
				switch ((int) selectMarker.getZIndex()) {
				case POINT_DOOR:
					DoorService doorService = new DoorService();
					doorService.update(params, new CallBack() {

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
					BuildingService buildingService = new BuildingService();
					buildingService.update(params, new CallBack() {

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
					UnitService unitService = new UnitService();
					unitService.update(params, new CallBack() {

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
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Moves the real marker and rewrites lng and lat in its bundle, so the next move reads this
	 * position as the old one. The helper is then removed.
	 */
	private void movePointSuccess(LatLng latLng, Marker selectMarker) {
		if (selectMarker != null) {
			selectMarker.setPosition(latLng);
			Bundle extra = selectMarker.getExtraInfo();
			if (extra != null) {
				extra.putDouble("lng", latLng.longitude);
				extra.putDouble("lat", latLng.latitude);
				selectMarker.setExtraInfo(extra);
			}
		}
		if (vectEditOverlay != null) {
			vectEditOverlay.remove();
			vectEditOverlay = null;
		}
		ToastUtils.showShort("更新位置成功！");
	}

	/**
	 * On failure only the helper goes back to the old position; the real marker never moved, and
	 * the helper stays on the map.
	 */
	private void movePointFail(LatLng old) {
		if (vectEditOverlay != null && vectEditOverlay instanceof Marker) {
			Marker vect = (Marker) vectEditOverlay;
			vect.setPosition(old);
		}
		ToastUtils.showShort("更新位置失败！");
	}
}
