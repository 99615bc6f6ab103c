/*
 * Lets the user pick a point on a map and returns its address, coordinates and grid to the calling
 * screen. preData builds the geocoder and AirPresenter, then the map. The location client takes
 * one fix that recenters the map, and each finished pan or zoom takes the map center instead. Each
 * new point is stored in latitude and longitude and sent to reverse geocoding. A good address is
 * kept in locName and starts a grid lookup through AirPresenter; requestSuccess takes the grid
 * list, fills gridName and gridId, and shows a popup. The right-hand button hands the latest
 * values back with RESULT_OK.
 */
package com.zenvobex.mobile.agms.activity.pat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.activity.presenter.AirPresenter;
import com.zenvobex.mobile.agms.constant.Constant;
import com.zenvobex.mobile.agms.model.ModelGridInfo;
import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.utils.ScreenUtil;

import java.io.File;
import java.util.List;

/**
 * Implements the geocoder listener and BaseNetworkInterface itself, and AirPresenter is built with
 * this instance, so geocoding and presenter callbacks both land in this activity.
 */
public class SelectMapLocActivity extends BaseActivity implements View.OnClickListener,OnGetGeoCoderResultListener,BaseNetworkInterface{
    private ImageView ivLeft,ivCenter;
    private TextView tvRight;
    // 定位相关
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Zoom level used for the first map status and again on every location fix, so a new fix
     * resets any zoom the user chose.
     */
    private float zoom = 18.0f;
    private LatLng mLatLng;
    private MyLocationData locData;//					定位数据
    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    private LocationClientOption option;//定位服务

    private AirPresenter airPresenter;
    private GeoCoder mSearch = null; // 搜索模块，逆地理编码
    /**
     * Latest reverse-geocoded address and grid for the chosen point. onClick returns them as they
     * stand, so they are null if no lookup has finished yet.
     */
    private String gridId,gridName,locName;
    private PopupWindow popupWindow;

    /**
     * Coordinates of the last chosen point, set before each reverse geocode. A zero in either one
     * counts as no point yet and blocks the grid lookup.
     */
    private double latitude=0,longitude=0;

    @Override
    public void preData() {
        // The layout must be set before initView looks up views. initData must run before initView
        // because the map's status listener calls mSearch.
        setContentView(R.layout.activity_select_map_loc);
        initData();
        initView();
    }

    private void initData() {
        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        airPresenter=new AirPresenter(this);
    }

    private void initView() {
        ivLeft = findViewById(R.id.iv_left);
        ivLeft.setOnClickListener(this);
        tvRight = findViewById(R.id.tv_right);
        tvRight.setOnClickListener(this);
        ivCenter = findViewById(R.id.iv_center);
        findViewById(R.id.iv_loc).setOnClickListener(this);
        ///初始化百度地图
        File file  = new File(Constant.FILE_DIR, Constant.BAIDU_MAP_NAME);
        if(file.exists()){
            MapView.setCustomMapStylePath(Constant.FILE_DIR+Constant.BAIDU_MAP_NAME);
        }
        initMap();
        MapView.setMapCustomEnable(true);
    }

    private void initMap() {
        // 地图初始化
        mMapView = findViewById(R.id.mv);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(zoom).build()));
        //开启定位功能
        mBaiduMap.setMyLocationEnabled(true);
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener); // 注册监听函数

        option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // While the client is running it requests a fix every 500 ms, but the listener stops the
        // client on its first fix, so each start is used for a single fix.
        option.setScanSpan(500);
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        if (mBaiduMap != null) {
            // Fixed starting center, shown until the first fix animates the map to the device
            // position.
            LatLng latLngTemp = new LatLng(33.65190151, 116.9704893579);
            MapStatusUpdate msuTemp = MapStatusUpdateFactory
                    .newLatLng(latLngTemp);
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
            mBaiduMap.setMapStatus(msuTemp);
            // The progress shown here is dismissed by the listener when the first fix arrives.
            mLocClient.start();
            if (!isFinishing())
                showProgress();
        }
        // 去掉Zoomcontrols
        View child = mMapView.getChildAt(1);
        // The child is hidden only if it is an image or a zoom control, so a different child at
        // that index keeps its visibility.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {

            child.setVisibility(View.INVISIBLE);
        }
        // 是否显示比例尺控件
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            /**
             * 地图状态改变开始
             * @param status 地图状态改变开始时的地图状态
             */
            public void onMapStatusChangeStart(MapStatus status){

            }

            /**
             * 地图状态改变开始
             * @param status 地图状态改变开始时的地图状态
             * @param reason 地图状态改变的原因
             */
            public void onMapStatusChangeStart(MapStatus status, int reason){}

            /**
             * 地图状态改变结束
             * @param status 地图状态改变结束后的地图状态
             */
            public void onMapStatusChangeFinish(MapStatus status){
                // Each finished pan or zoom makes the map center the chosen point; the geocoder
                // answers in onGetReverseGeoCodeResult.
                mLatLng=status.target;
                latitude=mLatLng.latitude;
                longitude=mLatLng.longitude;
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(mLatLng));
            }

            public void onMapStatusChange(MapStatus status){

            }
        });
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch down anywhere, including the start of a map drag, closes the address popup
        // before normal dispatch.
        if(ev.getAction()== MotionEvent.ACTION_DOWN){
            if(popupWindow!=null && popupWindow.isShowing()){
                popupWindow.dismiss();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void showPopuwindow(String address){
        if(popupWindow!=null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_text, null);
        TextView tv = contentView.findViewById(R.id.tv);
        tv.setText(address);
        // A single PopupWindow is created once and reused; later calls only swap its content view.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        popupWindow.setContentView(contentView);
        if(!isFinishing()){
            // Placed a quarter of the screen width from the left and 60 dp above mid-height; for
            // example, on a 1080 by 1920 screen where dip2px(60) returns 180, it appears at x 270
            // and y 780.
            popupWindow.showAtLocation(ivCenter, Gravity.NO_GRAVITY, (ScreenUtil.getWidth()/4), ScreenUtil.getHeight()/2-ScreenUtil.dip2px(60));
        }

    }

    /**
     * 实现地址编码监听接口
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    /**
     * 实现反向地址编码监听接口
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

        // A failed lookup leaves the earlier locName and grid values in place.
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            showToast("抱歉，未能找到结果");
        }else {
            locName=result.getAddress();
            // The arguments go to the presenter with longitude first, then latitude.
            if(longitude!=0&&latitude!=0) {
                if (!isFinishing())
                    showProgress();
                airPresenter.getGridInfo(longitude, latitude);
            }
        }
    }

    @Override
    public void loadding() {

    }

    @Override
    public void loaddingFinish() {
        // Dismisses only a dialog that is showing, so repeated finish calls do nothing extra.
        if (null!=progressDialog&&progressDialog.isShowing())
            dismissProgress();
    }

    @Override
    public void requestSuccess(Object object) {
        // Only the first grid in the list is used. On an empty or non-list result, gridName and
        // gridId are cleared, so a point outside every grid returns none.
        if(object!=null&&object instanceof List&&!((List)object).isEmpty()){
            List<ModelGridInfo> model= (List<ModelGridInfo>)object;
            gridName=model.get(0).getGridName();
            gridId=model.get(0).getId();
            // The popup shows the address on the first line and the grid name below it.
            showPopuwindow(locName+"\n"+gridName);
        }else {
            gridName = null;
            gridId = null;
            showPopuwindow(locName);
            showToast("没有获取到网格信息");
        }
    }

    @Override
    public void requestError(String text) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_loc:
                // Restarting the client asks for a new fix; the listener stops it again and
                // recenters the map there.
                mLocClient.start();
                if (!isFinishing())
                    showProgress();
                break;
            case R.id.tv_right:
                // Returns whatever was last stored, including nulls; the caller reads the extras
                // by these keys.
                Intent i=new Intent();
                i.putExtra("locName",locName);
                i.putExtra("gridName",gridName);
                i.putExtra("gridId",gridId);
                i.putExtra("latitude",latitude);
                i.putExtra("longitude",longitude);
                setResult(Activity.RESULT_OK,i);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Map view lifecycle calls are forwarded before the activity's own handling.
        if (mMapView != null) {
            mMapView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        if(popupWindow!=null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
        // Location updates are stopped and the geocoder is released before the map is torn down.
        mLocClient.stop();
        mSearch.destroy();
        mMapView.onDestroy();
        // Nulling the view makes any fix that arrives later return early in the listener.
        mMapView = null;
        super.onDestroy();
    }
    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            if (progressDialog.isShowing())
                dismissProgress();
            mLocClient.stop();
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // Shows the device marker, using the fix accuracy as its radius.
            mBaiduMap.setMyLocationData(locData);
            LatLng ll = new LatLng(location.getLatitude(),
                    location.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(zoom);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                    .newMapStatus(builder.build()));
            // The coordinates are stored before reverse geocoding, so onGetReverseGeoCodeResult
            // sees non-zero values and can request the grid.
            latitude=location.getLatitude();
            longitude=location.getLongitude();
            mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(ll));
        }

    }

}
