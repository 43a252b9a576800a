/*
 * Provides an editable map on which the user draws a community boundary or places gate, building
 * and unit points, then saves them through GatherService or CommunityService. Every toolbar button
 * routes through onClick, which highlights the pressed button and sets a numeric command on the
 * shared Tools object; Tools holds the temporary overlay and the boundary edit stack. When the
 * user confirms with the ok button, the command number and the overlay type select one of four
 * save methods. Each save method builds a request in doInBack and, when the result is 1, hands the
 * returned ids to tools.insertOk and resets the toolbar. Boundary edits use the undo/redo/save
 * sub-toolbar instead, and are saved from the top of the edit stack.
 */
package com.meltazo.zhjjr.collect.bmap;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.buildingGather.GpBuilding;
import com.meltazo.zhjjr.bean.request.buildingGather.GpCommunity;
import com.meltazo.zhjjr.bean.request.buildingGather.GpUnit;
import com.meltazo.zhjjr.bean.request.buildingGather.GrCommunity;
import com.meltazo.zhjjr.collect.bmap.data.CallBack;
import com.meltazo.zhjjr.collect.bmap.data.impl.CommunityService;
import com.meltazo.zhjjr.collect.bmap.geo.EditHelp;
import com.meltazo.zhjjr.collect.bmap.geo.Tools;
import com.meltazo.zhjjr.collect.bmap.ui.ImageTextButton;
import com.meltazo.zhjjr.collect.bmap.utils.MapUtils;
import com.meltazo.zhjjr.collect.bmap.utils.StringUtils;
import com.meltazo.zhjjr.collect.bmap.utils.ToastUtils;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.GatherService;
import com.meltazo.zhjjr.util.StringUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MapFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MapFragment extends Fragment implements View.OnClickListener {

    /**
     * Used by onButtonPressed only while non-null, and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Returns a MapFragment whose only argument is "communityId". A null or empty id is stored
     * as null, meaning no community has been collected yet.
     */
    public static Fragment newInstance(String communityId) {
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putString("communityId", StringUtils.isEmpty(communityId) ? null : communityId);
        fragment.setArguments(args);
        return fragment;
    }

    public MapFragment() {
        // Required empty public constructor
    }
    private BaiduMap mBaiduMap;
    private String communityId;
    /**
     * Shared with the anonymous click handlers and the save callbacks. It is created in
     * onCreateView, so it is null until the view exists.
     */
    public Tools tools;
    private MapView mMapView = null;
    /**
     * Main toolbar; clearToolState and updateMainToolState reset the background of each of its
     * children.
     */
    private GridLayout toolBox;

    private ImageTextButton addCommunityTool;
    private ImageTextButton addBuildingTool;
    private ImageTextButton addUnitTool;
    private ImageTextButton addDoorTool;
    private ImageTextButton updatePolygonTool;
    private ImageTextButton updatePointTool;
    private ImageTextButton deleteTool;
    private ImageTextButton queryTool;
    private ImageTextButton undoTool;
    private ImageTextButton redoTool;
    private ImageTextButton saveTool;
    /**
     * Undo/redo/save row, made visible only by the edit-community tool (command 7) and hidden by
     * every other tool.
     */
    private android.widget.GridLayout toolBoxSon;
    /**
     * Confirm/cancel bar; both the cancel handler and a successful point or polygon save hide it
     * through setVisibilityOkTools.
     */
    private LinearLayout okCloseTool;
    
    /**
     * Passed as the container to the community polygon save task; the point saves pass null
     * instead.
     */
    private View map_fragment;

    private SharedPreferences sp;
    /**
     * Parsed from the JSON stored under "login"; its id is sent as the userId of every save
     * request.
     */
    private User mLogin;
    private Gson gson = new Gson();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	
    	// Stays null if any step below throws, because the catch only prints the error and this
    	// value is returned.
    	View rootView = null;
		try {
			sp = getActivity().getSharedPreferences("gxd", Context.MODE_PRIVATE);
			mLogin = gson.fromJson(sp.getString("login",""),User.class);
			
			// Inflated with attachToRoot false because the fragment manager adds the returned view
			// to the container itself.
			rootView = inflater.inflate(R.layout.fragment_map, container,false);
			
			map_fragment = rootView.findViewById(R.id.map_fragment);
			mLogin = gson.fromJson(sp.getString("login",""),User.class);
			//绑定地图工具
	        toolBox = (GridLayout)rootView.findViewById(R.id.tool_box);
	        addCommunityTool = (ImageTextButton)rootView.findViewById(R.id.tool_add_community);
	        addBuildingTool = (ImageTextButton)rootView.findViewById(R.id.tool_add_building);
	        addUnitTool= (ImageTextButton)rootView.findViewById(R.id.tool_add_unit);
	        addDoorTool= (ImageTextButton)rootView.findViewById(R.id.tool_add_door);
	        updatePolygonTool = (ImageTextButton)rootView.findViewById(R.id.tool_edit_community);
	        updatePointTool = (ImageTextButton)rootView.findViewById(R.id.tool_move_point);
	        deleteTool = (ImageTextButton)rootView.findViewById(R.id.tool_delete);
	        queryTool = (ImageTextButton)rootView.findViewById(R.id.tool_query);
	
	        toolBoxSon = (android.widget.GridLayout)rootView.findViewById(R.id.tool_box_son);
	        undoTool = (ImageTextButton)rootView.findViewById(R.id.tool_son_back);
	        redoTool = (ImageTextButton)rootView.findViewById(R.id.tool_son_go);
	        saveTool = (ImageTextButton)rootView.findViewById(R.id.tool_son_save);

        okCloseTool = (LinearLayout)rootView.findViewById(R.id.ok_close);
	        //绑定事件
	        addCommunityTool.setOnClickListener(this);
	        addBuildingTool.setOnClickListener(this);
	        addUnitTool.setOnClickListener(this);
	        addDoorTool.setOnClickListener(this);
	        updatePolygonTool.setOnClickListener(this);
	        updatePointTool.setOnClickListener(this);
	        deleteTool.setOnClickListener(this);
	        queryTool.setOnClickListener(this);
	
	        undoTool.setOnClickListener(this);
	        redoTool.setOnClickListener(this);
	        saveTool.setOnClickListener(this);
	        
			mMapView = (MapView)rootView.findViewById(R.id.bmapView);
	        mBaiduMap = mMapView.getMap();
	        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
	        // newInstance always sets this argument. It is null when no community exists yet, so
	        // the saves below create a new community instead of updating one.
	        communityId = this.getArguments().getString("communityId");
	        // Tools must exist before clearToolState runs at the end of this block, because that
	        // method calls tools.active(-1).
	        tools = new Tools(this,this.getActivity(),mBaiduMap,communityId);
	        tools.registEvent();
	        // Called with an empty map as its second argument.
	        tools.load(this.getActivity(), new HashMap());

        // The command number selects the save path, and the overlay type must match it: a Polygon
        // for 0, a Marker for 1 to 3. Any other pairing does nothing. Example: after pressing add
        // building, the command is 2, so a Marker overlay is saved with saveBuildingPointInfo at
        // its position.
        okCloseTool.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Overlay overlay = tools.getTempOverlay();
                // With no temporary overlay the ok press does nothing.
                if (overlay != null)
                switch (tools.getCmd()) {
                    case 0:
                        if (overlay instanceof Polygon) {
                            Polygon polygon = (Polygon)overlay;
                            List<LatLng> points = polygon.getPoints();
                            // toRings turns the polygon's point list into the ring string that the
                            // request carries.
                            saveCommunityPolygonInfo(communityId, MapUtils.toRings(points));
                        }
                        break;
                    case 2:
                        if (overlay instanceof Marker) {
                            Marker marker = (Marker)overlay;
                            saveBuildingPointInfo(communityId, marker.getPosition());
                        }
                        break;
                    case 3:
                        if (overlay instanceof Marker) {
                            Marker marker = (Marker)overlay;
                            saveUnitPointInfo(communityId, marker.getPosition());
                        }
                        break;
                    case 1:
                        if (overlay instanceof Marker) {
                            Marker marker = (Marker)overlay;
                            saveGatePointInfo(communityId, marker.getPosition());
                        }
                        break;
                }
            }
        });

        // Cancel drops the temporary overlay and hides the bar but leaves the current command
        // active.
        okCloseTool.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tools.clearTemp();
                setVisibilityOkTools(View.GONE);
            }
        });

        // Starts with no button highlighted and command -1, so no tool is active until one is
        // pressed.
        clearToolState();

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return rootView;
    }
    
    public void setVisibilityOkTools(int visibility) {
        okCloseTool.setVisibility(visibility);
    }
    
  //返回fragment时触发的函数
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// If the returning activity sent no Intent, data is null and the exception is caught and
    	// printed, so Tools is not updated.
    	super.onActivityResult(requestCode, resultCode, data);
    	try {
    		Bundle bundle = data.getExtras();
    		
    		tools.updateBundleWhenBack(resultCode, bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // The null check covers an onCreateView that failed before the map view was found.
        if (mMapView != null) {
			mMapView.onDestroy();
		}
    }


    @Override
    public void onResume() {
        super.onResume();
		if (mMapView != null) {
			mMapView.onResume();
		}
    }

    @Override
    public void onPause() {
        super.onPause();
		if (mMapView != null) {
			mMapView.onPause();
		}
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Receives interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Clears every highlight and sets command -1; the save callbacks call this after a successful
     * insert.
     */
    private void clearToolState() {
        for (int i=0; i<toolBox.getChildCount(); i++) {
            toolBox.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
        }
        tools.active(-1);
    }

	@Override
	public void onClick(View view) {
		//更改控件状态
        if (mBaiduMap.isMyLocationEnabled()) {
			mBaiduMap.setMyLocationEnabled(false);
		}
        switch (view.getId()) {
            case R.id.tool_son_back:
                tools.undo();
                updateSonToolState();
                break;
            case R.id.tool_son_go:
                tools.redo();
                updateSonToolState();
                break;
            case R.id.tool_son_save:
            	
            	// Saves the boundary held by the newest entry on the Tools edit stack, sending its
            	// points as a ring string together with communityId.
            	EditHelp help = tools.stack.lastElement();
                

            				HashMap<String, Object> param = new HashMap<String, Object>();
            				param.put("communityId", communityId);
            				param.put("points",  MapUtils.toRings(help.getLatLngs()));
            				
            				CommunityService service = new CommunityService();
            				service.update(param, new CallBack() {
								
								// On success Tools is told the edit is stored, and save is
								// disabled until the next edit enables it again.
								@Override
								public void success() {
									 tools.updateVect();
						             updateSonToolState();
						             // Has to come after updateSonToolState, because that method
						             // always makes save clickable again.
						             saveTool.setClickable(false);
						             saveTool.setIcon(R.drawable.icon_save_disable);
            				   	     ToastUtils.showShort("修改小区边界成功！");
								}
								
								@Override
								public void fail() {
									ToastUtils.showShort("修改失败，请重新保存！");
								}
							});
              
                break;
            // Each add tool highlights itself, hides the sub-toolbar, sets its command and drops
            // any temporary overlay. Its command number (community 0, gate 1, building 2, unit 3)
            // is the case that the ok handler uses to pick the matching save method.
            case R.id.tool_add_community:
                updateMainToolState(view);
                toolBoxSon.setVisibility(View.GONE);
                tools.active(0);
                tools.clearTemp();
                break;
            case R.id.tool_add_door:
                updateMainToolState(view);
                toolBoxSon.setVisibility(View.GONE);
                tools.active(1);
                tools.clearTemp();
                break;
            case R.id.tool_add_building:
                updateMainToolState(view);
                toolBoxSon.setVisibility(View.GONE);
                tools.active(2);
                tools.clearTemp();
                break;
            case R.id.tool_add_unit:
                updateMainToolState(view);
                toolBoxSon.setVisibility(View.GONE);
                tools.active(3);
                tools.clearTemp();
                break;
            // Resets the sub-tools to disabled before showing them, so undo, redo and save start
            // off until the edit stack reports changes.
            case R.id.tool_edit_community:
                updateMainToolState(view);
                initSonToolUI();
                tools.clearTemp();
                tools.active(7);
                toolBoxSon.setVisibility(View.VISIBLE);

                break;
            // Commands 6, 4 and 5 have no case in the ok handler, so pressing ok in these modes
            // saves nothing.
            case R.id.tool_move_point:
                updateMainToolState(view);
                toolBoxSon.setVisibility(View.GONE);
                tools.active(6);
                tools.clearTemp();
                break;
            case R.id.tool_delete:
                updateMainToolState(view);
                toolBoxSon.setVisibility(View.GONE);
                tools.active(4);
                tools.clearTemp();
                break;
            case R.id.tool_query:
                updateMainToolState(view);
                toolBoxSon.setVisibility(View.GONE);
                tools.active(5);
                tools.clearTemp();
                break;
            default:
                break;
        }
	}

    /**
     * Clears every button, then highlights only the pressed one, so at most one main tool looks
     * selected.
     */
    private void updateMainToolState(View view) {
        for (int i=0; i<toolBox.getChildCount(); i++) {
            toolBox.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
        }
        view.setBackgroundColor(Color.parseColor("#CCCCCC"));
    }

    /**
     * Undo and redo are disabled with setEnabled, while save is disabled with setClickable;
     * updateSonToolState and the save callback toggle them the same way.
     */
    private void initSonToolUI() {
        redoTool.setEnabled(false);
        redoTool.setIcon(R.drawable.icon_go_disable);
        undoTool.setEnabled(false);
        undoTool.setIcon(R.drawable.icon_back_disable);
        saveTool.setClickable(false);
        saveTool.setIcon(R.drawable.icon_save_disable);
    }

    /**
     * Mirrors the stack's redo and undo flags onto the buttons and their icons, and always makes
     * save clickable.
     */
    public void updateSonToolState() {
        if (tools.stack.isEnableRedo()) {
            redoTool.setEnabled(true);
            redoTool.setIcon(R.drawable.icon_go);
        } else {
            redoTool.setEnabled(false);
            redoTool.setIcon(R.drawable.icon_go_disable);
        }
        if (tools.stack.isEnableUndo()) {
            undoTool.setEnabled(true);
            undoTool.setIcon(R.drawable.icon_back);
        } else {
            undoTool.setEnabled(false);
            undoTool.setIcon(R.drawable.icon_back_disable);
        }
        saveTool.setClickable(true);
        saveTool.setIcon(R.drawable.icon_save);
    }

    /**
     * doInBack builds the request and calls the gather service; onPost reacts to the result.
     * communityId is set only when it is non-null, so a null id makes a new community and a set id
     * updates its boundary.
     */
    private void saveCommunityPolygonInfo(final String communityId,final String rings){
    	new AsyncTaskService(getActivity(),(ViewGroup)map_fragment) {
			
    		@Override
    		public BaseResultBean doInBack() {
    			GrCommunity grCommunity = new GrCommunity();
        		grCommunity.setCityId(StringUtil.getCurrentCity(getActivity()).getCITY_ID());
        		grCommunity.setPoints(rings);
        		//如果小区ID不为空说明已采集过小区，该操作为修改小区面
        		if (communityId!=null) {
        			grCommunity.setCommunityId(communityId);
				}
        		
        		grCommunity.setUserId(mLogin.getId()+"");
    			BaseResultBean baseResultBean = GatherService.getMergeIntoCommunity(getActivity(),grCommunity);
    			return baseResultBean;
    		}
    		
    		@Override
    		public void onPost(BaseResultBean brb) {
    			if(brb.getResult() == 1){
                    // The id comes from the response rather than the parameter, so a newly created
                    // community's id reaches Tools too.
                    String communityId = brb.getData().toString();

                    Bundle attr = new Bundle();
                    attr.putString("communityId", communityId);

                    setVisibilityOkTools(View.GONE);
                    tools.insertOk(attr);

                    clearToolState();

    				Toast.makeText(getActivity(), "小区面添加成功" , Toast.LENGTH_SHORT).show();
    			}else {
					Toast.makeText(getActivity(), "小区面添加失败", Toast.LENGTH_SHORT).show();
				}
    		}

		}.start();
    }

    /**
     * Without a position no coordinates are set. new BigDecimal(double) keeps the double's exact
     * binary value, so 0.1 becomes 0.1000000000000000055511151231257827021181583404541015625.
     */
    private void saveBuildingPointInfo(final String communityId,final LatLng latLng){
    	new AsyncTaskService(getActivity(),null) {
			
    		@Override
    		public BaseResultBean doInBack() {
    				GpBuilding gpBuilding = new GpBuilding();
    				if (latLng!=null) {
    					gpBuilding.setLng(new BigDecimal(latLng.longitude));
    					gpBuilding.setLat(new BigDecimal(latLng.latitude));
					}
    				
		    		if (communityId!=null) {
		    			gpBuilding.setCommunityId(communityId);
					}
		    		
		    		gpBuilding.setUserId(mLogin.getId()+"");
					BaseResultBean baseResultBean = GatherService.getMergeIntoBuilding(getActivity(),gpBuilding);
					return baseResultBean;
    		}
    		
    		@Override
    		public void onPost(BaseResultBean brb) {
    			if(brb.getResult() == 1){
                    Bundle attr = new Bundle();
                    attr.putString("communityId", communityId);
                    // The returned data is cast to String, and the building id is passed on with
                    // the community id.
                    attr.putString("buildingId", (String)brb.getData());

                    setVisibilityOkTools(View.GONE);
                    tools.insertOk(attr);

                    clearToolState();
                    Toast.makeText(getActivity(), "楼栋添加成功", Toast.LENGTH_SHORT).show();
    			}else {
    				Toast.makeText(getActivity(), "楼栋添加失败", Toast.LENGTH_SHORT).show();
				}
    		}

		}.start();
    }

    /**
     * Command 1 save. Like the community save, it also sends the current city id, and the returned
     * id is stored under "passagewayId".
     */
    private void saveGatePointInfo(final String communityId,final LatLng latLng){
    	new AsyncTaskService(getActivity(),null) {
			
    		@Override
    		public BaseResultBean doInBack() {
    			GpCommunity gpCommunity = new GpCommunity();
    			gpCommunity.setCityId(StringUtil.getCurrentCity(getActivity()).getCITY_ID());
    			if (latLng!=null) {
    				gpCommunity.setLng(new BigDecimal(latLng.longitude));
    				gpCommunity.setLat(new BigDecimal(latLng.latitude));
				}
    			if (communityId!=null) {
    				gpCommunity.setCommunityId(communityId);
				}
    			
    			gpCommunity.setUserId(mLogin.getId()+"");
    			BaseResultBean baseResultBean = GatherService.getMergeIntoDoor(getActivity(),gpCommunity);
    			return baseResultBean;
			}
    		
    		@Override
    		public void onPost(BaseResultBean brb) {
    			if(brb.getResult() == 1){
                    Bundle attr = new Bundle();
                    attr.putString("communityId", communityId);
                    attr.putString("passagewayId", (String)brb.getData());

                    setVisibilityOkTools(View.GONE);
                    tools.insertOk(attr);
                    clearToolState();

    				Toast.makeText(getActivity(), "大门添加成功", Toast.LENGTH_SHORT).show();
    			}else {
					Toast.makeText(getActivity(), "大门添加失败", Toast.LENGTH_SHORT).show();
				}
    		}

		}.start();
    }

    /**
     * Command 3 save; the unit request carries no city id, only the community id, coordinates and
     * user id.
     */
    private void saveUnitPointInfo(final String communityId, final LatLng latLng){
    	new AsyncTaskService(getActivity(),null) {
	    		@Override
	    		public BaseResultBean doInBack() {
		    		GpUnit gpUnit = new GpUnit();
		    		if (communityId!=null) {
		    			gpUnit.setCommunityid(communityId);
					}
		    		if (latLng!=null) {
		    			gpUnit.setLng(new BigDecimal(latLng.longitude));
		    			gpUnit.setLat(new BigDecimal(latLng.latitude));
					}
		    		
		    		gpUnit.setUserId(mLogin.getId()+"");
		    		BaseResultBean baseResultBean = GatherService.getMergeIntoUnit(getActivity(),gpUnit);
	    			return baseResultBean;
	    		}
	    		
	    		@Override
	    		public void onPost(BaseResultBean brb) {
	    			if(brb.getResult() == 1){
	
	                    Bundle attr = new Bundle();
	                    attr.putString("communityId", communityId);
	                    attr.putString("unitId", (String)brb.getData());

	                    tools.insertOk(attr);
	                    clearToolState();

	                    Toast.makeText(getActivity(), "单元添加成功", Toast.LENGTH_SHORT).show();
	                    setVisibilityOkTools(View.GONE);
	    			}else {
						Toast.makeText(getActivity(), "单元添加失败", Toast.LENGTH_SHORT).show();
					}
	    		}

			}.start();
    }
}
