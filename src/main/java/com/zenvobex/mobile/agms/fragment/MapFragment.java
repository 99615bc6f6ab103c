/*
 * Shows monitoring sites on a Baidu map as one of two graphics layers, picked by zoom level, with
 * a dashed district outline drawn over them. Presenter callbacks fill monitorsAll and monitors.
 * filterData then narrows monitors by category and search text, and one second later the shared
 * runnable draws a layer and requests the outline, which arrives in onGetDistrictResult. A zoom
 * change that crosses level 16 clears the map and draws the other layer. preData creates the
 * presenter that initView already calls, so it has to run before the first onCreateView.
 */
package com.zenvobex.mobile.agms.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.activity.DetailActivity;
import com.zenvobex.mobile.agms.activity.area.AreaSelectActivity;
import com.zenvobex.mobile.agms.activity.presenter.MapPresenter;
import com.zenvobex.mobile.agms.app.MainApplication;
import com.zenvobex.mobile.agms.constant.Constant;
import com.zenvobex.mobile.agms.model.EModel;
import com.zenvobex.mobile.agms.model.ModelAreaInfoBase;
import com.zenvobex.mobile.agms.model.ModelFactor;
import com.zenvobex.mobile.agms.network.MapNetInterface;
import com.zenvobex.mobile.agms.view.SiteMapPop;
import com.zenvobex.mobile.agms.view.map.GraphicsLayerAqi;
import com.zenvobex.mobile.agms.view.map.GraphicsLayerNormal;
import com.zenvobex.mobile.base.BaseFragment;
import com.zenvobex.mobile.bean.ModelBase;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.mobile.utils.ScreenUtil;
import com.zenvobex.mobile.utils.ViewUtil;
import com.zenvobex.mobile.view.ClearEditText;
import com.zenvobex.mobile.view.viewpager.LazyFragmentPagerAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for MapPresenter through the MapNetInterface callbacks, as the click handler
 * for the header icons, and as the listener for district boundary searches.
 */
public class MapFragment extends BaseFragment implements LazyFragmentPagerAdapter.Laziable, MapNetInterface, View.OnClickListener, OnGetDistricSearchResultListener {
    private View mView;
    private MapPresenter mapPresenter;
    private ImageView ivLocation;
    private ImageView ivRefresh;
    private ImageView ivSelect;
    private TextView title_name;

    private ImageView ivSearch;//搜索
    private ClearEditText edSearch;//搜索框
    private ImageView ivClose;
    private SiteMapPop popupWindow;

    /**
     * Holds the zoom level of the last finished map move. It starts at 11, which initMap applies,
     * and is compared with zoomValue: above 16 draws the AQI layer, and 16 or below draws the
     * normal layer.
     */
    private float zoom = 11.0f;
    private float zoomValue = 16.0f;
    /**
     * Starts false to match the starting zoom of 11, so the first move above 16 counts as a
     * crossing and schedules an AQI redraw.
     */
    private Boolean isAqiLayer = false;
    private ArrayList<ModelBase> sites = new ArrayList<>();
    private ArrayList<ModelFactor> factors = new ArrayList<>();
    private ModelFactor factor = new ModelFactor();
    private ModelBase site = new ModelBase();
    /**
     * isSite and type change together in showSelected: true gives "SITE" and false gives "GRID".
     * type goes with every monitor list request.
     */
    private boolean isSite = true;
    private String type = "SITE";
    /**
     * Category index handed to choseDatas, where 0 keeps every monitor and 1 to 5 select name
     * prefixes.
     */
    private int selectPos;
    /**
     * The district search pairs city with the current monitor name, and latitude/longitude give
     * the first map centre before any location fix.
     */
    private String city = "杭州市";
    private double longitude=120.2;
    private double latitude=30.2;
    private Handler handler = new Handler();
    /**
     * Redraws the layer that fits the current zoom and requests the district outline. filterData
     * posts it with a one-second delay, and each keystroke removes the pending copy first: typing
     * "ab" quickly gives one draw, one second after "b".
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (zoom > zoomValue) {
                drawLayer(true);
            } else {
                drawLayer(false);
            }
            addStroke();
        }
    };

    @Override
    public void preData() {
        // Paired with the unregister in onDestroy. While registered, onMessageEvent receives
        // EModel events.
        EventBus.getDefault().register(this);
        mapPresenter = new MapPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // initView runs only for the first view. Later calls return the same view tree, so the
        // map, its overlays and its listeners carry over.
        if (mView == null) initView(inflater, container);
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            // Only mView leaves that old parent; its other children stay.
            parent.removeView(mView);
        }
        return mView;
    }

    /**
     * Runs on the main thread because it writes to title_name. After a monitor switch it refetches
     * with the current type, site and factor, and the result flows into requestMonitorList.
     * addStroke reads the monitor name, so the outline also follows the new monitor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EModel eModel) {
        switch (eModel.getType()) {
            case Constant.EVENT_SWITCH_MONITOR:
                title_name.setText(MainApplication.getMonitorName());
                mapPresenter.getMonitorList(MainApplication.getMonitorId(),
                        MainApplication.getInstance().getCurrUser().getId(), type, site.getId(), factor.getId());
                break;
        }
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        // The custom map style is applied only when the style file exists at that path. Otherwise
        // the default style stays.
        File f = new File(Constant.FILE_DIR, Constant.BAIDU_MAP_NAME);
        if (f.exists()) {
            MapView.setCustomMapStylePath(Constant.FILE_DIR + Constant.BAIDU_MAP_NAME);
        }
        mView = inflater.inflate(R.layout.frag_map, container, false);
        ivSearch = mView.findViewById(R.id.iv_search);
        ivSearch.setOnClickListener(this);
        edSearch = mView.findViewById(R.id.et_search);
        ivClose = mView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        ivSelect = mView.findViewById(R.id.iv_select);
        title_name = mView.findViewById(R.id.title_name);
        title_name.setText(MainApplication.getMonitorName());
        title_name.setOnClickListener(this);
        ivSelect.setOnClickListener(this);
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Drops any pending draw before the text changes, so only the post made by
                // filterData after this edit stays queued.
                handler.removeCallbacks(runnable);
            }

            @Override
            public void afterTextChanged(Editable s) {
                filterData();
            }
        });
        // initMap must come before getMonitorList so that mBaiduMap exists when the monitor
        // results arrive and the map is cleared or drawn.
        initMap();
        MapView.setMapCustomEnable(true);
        getMonitorList();
        ivLocation = mView.findViewById(R.id.iv_location);
        ivLocation.setOnClickListener(this);
        ivRefresh = mView.findViewById(R.id.iv_refresh);
        ivRefresh.setOnClickListener(this);
        /**
         * 创建DistrictSearch实例
         */
        mDistrictSearch = DistrictSearch.newInstance();
        /**
         * 设置检索监听器
         */
        mDistrictSearch.setOnDistrictSearchListener(this);
        // One option object is reused for every addStroke call, and each call overwrites its city
        // and district names.
        districtSearchOption = new DistrictSearchOption();

    }

    // 搜索匹配监测点
    private void searchSite(String name) {
        // Narrows monitors in place to the names that contain the query, case-sensitively. An
        // empty query leaves the list unchanged. For example, "西" keeps "西湖站" and drops "滨江站".
        List<ModelAreaInfoBase> temps = new ArrayList<ModelAreaInfoBase>();
        temps.clear();
        // 判断输入是否为空
        if (!name.isEmpty()) {
            for (ModelAreaInfoBase monitor : monitors) {
                String siteName = monitor.getName();
                // 包含输入的搜索字符
                if (siteName.contains(name)) {
                    temps.add(monitor);
                }
            }
            monitors.clear();
            monitors.addAll(temps);
        }
    }

    /**
     * Rebuilds monitors from monitorsAll, then queues the redraw runnable. It does not remove
     * earlier posts itself; only the text watcher does that before calling it.
     */
    private void filterData() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // Runs on the main thread, which draws from monitors and owns the search box,
                // and rebuilds monitors from monitorsAll in place.
                choseDatas(selectPos);
                e.onNext("");
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // The one-second wait lets a burst of edits settle into a single layer
                        // draw.
                        handler.postDelayed(runnable, 1000);
                    }
                });
    }

    private void initMap() {
        mMapView = mView.findViewById(R.id.mapview);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(mActivity);
        mLocClient.registerLocationListener(myListener);
        option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(500);
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        initListener();
        if (mBaiduMap != null) {
            LatLng latLngTemp = new LatLng(latitude, longitude);
            MapStatusUpdate msuTemp = MapStatusUpdateFactory.newLatLng(latLngTemp);
            // Zoom and centre are applied at once, without animation, so the first frame already
            // shows the starting view.
            MapStatusUpdate msuZoom = MapStatusUpdateFactory.zoomTo(zoom);
            mBaiduMap.setMapStatus(msuZoom);
            mBaiduMap.setMapStatus(msuTemp);
        }
        View child = mMapView.getChildAt(1);// 隐藏百度Logo
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
    }

    private void initListener() {
        /**
         * 当mMarkers点击时, 生成InforWindow
         */
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(final Marker marker) {
                Bundle extraInfo = marker.getExtraInfo();
                if (extraInfo != null) {
                    ModelAreaInfoBase model = (ModelAreaInfoBase) extraInfo.getSerializable("model");
                    mInfoWindow = generalInfoWindow(marker, model);
                    mBaiduMap.showInfoWindow(mInfoWindow);
                }
                return true;
            }
        });
        /**
         * 地图点击事件
         */
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            public boolean onMapPoiClick(MapPoi arg0) {
                return false;
            }

            // A tap on an empty part of the map closes any open info window. POI taps return false
            // and are not handled here.
            public void onMapClick(LatLng arg0) {
                mBaiduMap.hideInfoWindow();
            }
        });

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // The zoom is stored before the comparison, so any redraw that runs later reads
                // the newest level.
                zoom = mapStatus.zoom;
                // 缩放级别超过16级时绘制AQI图层，否则绘制普通图层
                if (zoom > zoomValue) {
                    // isAqiLayer records whether the last zoom change drew the AQI layer. A
                    // redraw is scheduled only when zoom crosses the level-16 threshold, so
                    // panning or zooming within one band does not clear the map.
                    if (!isAqiLayer) {
                        isAqiLayer = true;
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                // clear() removes every overlay before the new layer and the
                                // district outline are drawn, so the two layers never show at once.
                                mBaiduMap.clear();
                                drawLayer(true);
                                addStroke();

                            }
                        }, 1000);
                    }
                } else {
                    if (isAqiLayer) {
                        isAqiLayer = false;
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                mBaiduMap.clear();
                                drawLayer(false);
                                addStroke();

                            }
                        }, 1000);
                    }
                }
            }
        });
    }

    /**
     * 生成一个InfoWindow
     */
    private InfoWindow generalInfoWindow(Marker marker, ModelAreaInfoBase model) {
        // Lifts the window anchor above the marker icon. If the marker projects to screen y=500
        // and 10 dp is 30 px on the device, the window is anchored at y=470 and converted back to
        // a LatLng.
        LatLng ll = marker.getPosition();
        Point p = mBaiduMap.getProjection().toScreenLocation(ll);
        p.y -= ScreenUtil.dip2px(10);
        LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
        View view = getActivity().getLayoutInflater().inflate(R.layout.map_info_window, null);
        LinearLayout layout = view.findViewById(R.id.name_info);
        TextView tvName = view.findViewById(R.id.tv_name);
        ViewUtil.setText(tvName, model.getName());
        // Tapping the name opens DetailActivity, passing the same site under the extra key
        // "model".
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (model != null) {
                    Intent intentSite = new Intent(mActivity, DetailActivity.class);
                    //将点击的站点传给详情页面
                    intentSite.putExtra("model", model);
                    startActivity(intentSite);
                }
            }
        });
        // The y offset is 0 because the anchor was already lifted. The window is also kept in
        // mInfoWindow.
        mInfoWindow = new InfoWindow(view, llInfo, 0);
        return mInfoWindow;
    }

    /**
     * The progress shown here is dismissed by loaddingFinish. It sends three requests: monitors
     * for the current filters, the site types, and the factor list for "AQI".
     */
    private void getMonitorList() {
        showProgress();
        mapPresenter.getMonitorList(MainApplication.getMonitorId(),
                MainApplication.getInstance().getCurrUser().getId(), type, site.getId(), factor.getId());
        mapPresenter.getSiteType();
        mapPresenter.getFactorList(MainApplication.getMonitorId(), "AQI", "");
    }

    /**
     * 监测点数据
     **/
    ArrayList<ModelAreaInfoBase> monitors = new ArrayList<>();
    /**
     * monitorsAll keeps the last full server list, and monitors is the filtered subset. The layers
     * are built with the monitors list itself.
     */
    ArrayList<ModelAreaInfoBase> monitorsAll = new ArrayList<>();

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || mMapView == null) {
                return;
            }
            // Stopping after the first fix makes locating a single-shot action. The progress
            // started in onClick ends here.
            dismissProgress();
            mLocClient.stop();
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);

            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            // Zoom 13 is below the threshold of 16, so recentring from the AQI band makes
            // onMapStatusChangeFinish redraw the normal layer.
            builder.target(ll).zoom(13.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    private DistrictSearch mDistrictSearch;
    private DistrictSearchOption districtSearchOption;
    LocationClientOption option;

    private MapView mMapView;
    // 定位相关
    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    private MyLocationData locData;
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    /**
     * 百度地图Map
     */
    private BaiduMap mBaiduMap;

    GraphicsLayerNormal mGraphicsLayerCircle;
    GraphicsLayerAqi mGraphicsLayerAqi;
    /**
     * 监测点弹出框
     */
    InfoWindow mInfoWindow;


    @Override
    public void loadding() {

    }

    @Override
    public void loaddingFinish() {
        dismissProgress();
    }

    @Override
    public void requestSuccess(Object obj) {

    }

    @Override
    public void requestSiteType(Object obj) {
        // A non-empty list gets an "all sites" entry with an empty id at index 0, which becomes
        // the default selection. For example, [A, B] becomes [全部站点, A, B] and site points to 全部站点.
        if (!CollectionUtils.isEmpty((Collection<?>) obj)) {
            if (((List<?>) obj).get(0) instanceof ModelBase) {
                sites.clear();
                ModelBase model = new ModelBase();
                model.setId("");
                model.setName("全部站点");
                sites.add(0, model);
                sites.addAll((ArrayList<ModelBase >) obj);
                site = sites.get(0);
            }
        }
    }

    @Override
    public void requestFactorType(Object obj) {
        // Orders the factors for the picker. AQI is dropped, PM2.5 goes first, then O₃, then the
        // rest in server order. For example, [AQI, CO, O₃, PM2.5] becomes [PM2.5, O₃, CO].
        if (obj instanceof List && !CollectionUtils.isEmpty((Collection<?>) obj)) {
            if (((List<?>) obj).get(0) instanceof ModelFactor) {
                factors.clear();
                ArrayList<ModelFactor> temps = new ArrayList<>();
                if (!CollectionUtils.isEmpty((List<?>) obj))
                    temps.addAll((Collection<ModelFactor>) obj);
                for (ModelFactor model : temps) {
                    if ("AQI".equals(model.getName())) {
                        // The break right after each remove stops the for-each loop before its
                        // iterator steps over the changed list.
                        temps.remove(model);
                        break;
                    }
                }
                for (ModelFactor model : temps) {
                    if ("PM2.5".equals(model.getName())) {
                        factors.add(model);
                        temps.remove(model);
                        break;
                    }
                }
                for (ModelFactor model : temps) {
                    if ("O₃".equals(model.getName())) {
                        factors.add(model);
                        temps.remove(model);
                        break;
                    }
                }
                factors.addAll(temps);
                // The default factor is the first entry, which is PM2.5 whenever the server sent
                // it.
                factor = factors.get(0);
            }
        }

    }

    @Override
    public void requestMonitorList(Object obj) {
        // A non-empty list replaces both lists and refilters. An empty list clears both lists and
        // the map overlays before refiltering. Results that are not a List are ignored.
        if (obj instanceof List) {
            if (!CollectionUtils.isEmpty((Collection<?>) obj)) {
                if (((List<?>) obj).get(0) instanceof ModelAreaInfoBase) {
                    monitors.clear();
                    monitors.addAll((Collection<ModelAreaInfoBase>) obj);

                    monitorsAll.clear();
                    monitorsAll.addAll((Collection<ModelAreaInfoBase>) obj);

                    filterData();
                }
            } else {
                monitors.clear();
                monitorsAll.clear();
                mBaiduMap.clear();
                filterData();
            }
        }
    }


    @Override
    public void requestError(String msg) {

    }

    /**
     * Each call builds a new layer object from the current contents of monitors and replaces the
     * stored one. drawLayer itself does not clear the map.
     */
    private void drawLayer(boolean isAqi) {
        if (isAqi) {
            mGraphicsLayerAqi =
                    new GraphicsLayerAqi(getContext(), monitors, mMapView);
            mGraphicsLayerAqi.updateView();
        } else {
            mGraphicsLayerCircle =
                    new GraphicsLayerNormal(getContext(), monitors, mMapView);
            mGraphicsLayerCircle.updateView();
        }
    }

    @Override
    public void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        if (mMapView != null)
            mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        if (mMapView != null)
            mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters and detaches the presenter so no later result reaches a destroyed fragment.
        // removeCallbacksAndMessages(null) drops every pending post, including the zoom-change
        // redraws. The mMapView check covers the location client and district search too, since
        // initView creates all of them.
        EventBus.getDefault().unregister(this);
        // 离开后不再接收请求结果，也不再重绘
        mapPresenter.detachView();
        handler.removeCallbacksAndMessages(null);
        if (mMapView != null) {
            mLocClient.stop();
            mDistrictSearch.destroy();
            mMapView.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_location) {//定位
            // The progress shown here is dismissed on the first location fix.
            mLocClient.start();
            showProgress();
        } else if (id == R.id.iv_refresh) {
            // Refresh refetches only the monitor list and keeps the loaded site types and factors.
            mapPresenter.getMonitorList(MainApplication.getMonitorId(),
                    MainApplication.getInstance().getCurrUser().getId(), type, site.getId(), factor.getId());
        } else if (id == R.id.iv_select) {
            showSelected();
        } else if (id == R.id.title_name) {
            goActivity(AreaSelectActivity.class);
        } else if (id == R.id.iv_search) {
            title_name.setVisibility(View.GONE);
            ivSearch.setVisibility(View.GONE);
            ivClose.setVisibility(View.VISIBLE);
            edSearch.setVisibility(View.VISIBLE);
        } else if (id == R.id.iv_close) {
            //关闭搜索框
            edSearch.setText("");
            title_name.setVisibility(View.VISIBLE);
            ivSearch.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.GONE);
            edSearch.setVisibility(View.GONE);
        }
    }

    private void showSelected() {
        // A new popup is built on each open, seeded with the current selections so they show as
        // checked.
        popupWindow = new SiteMapPop(mActivity, sites, factors, site, factor, isSite);
        popupWindow.showAsDropDown(mView.findViewById(R.id.layout_top), 0, 0);
        popupWindow.setOnItemClickLitener(new SiteMapPop.FactorSiteInterface() {
            @Override
            public void onFactorSite(ModelBase siteType, ModelFactor factorType, Boolean isSiteType) {
                site = siteType;
                factor = factorType;
                isSite = isSiteType;
                // The map mode follows the popup's choice: "SITE" for sites and "GRID" otherwise.
                if (isSite) {
                    type = "SITE";
                } else {
                    type = "GRID";
                }
                popupWindow.site = siteType;
                popupWindow.factor = factorType;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                // Refetches with the new selection. The result replaces both lists through
                // requestMonitorList.
                mapPresenter.getMonitorList(MainApplication.getMonitorId(),
                        MainApplication.getInstance().getCurrUser().getId(), type, site.getId(), factor.getId());
            }
        });
    }

    /**
     * Clears monitors and refills it from monitorsAll by category: 0 keeps everything, 1 to 5 keep
     * names with a given prefix, and any other index leaves it empty. The search text then narrows
     * it further. For example, index 2 keeps names starting with "（省）".
     */
    private void choseDatas(int position) {
        monitors.clear();
        switch (position) {
            case 0:
                monitors.addAll(monitorsAll);
                break;
            case 1:
                getChoseDatas("（国）");
                break;
            case 2:
                getChoseDatas("（省）");
                break;
            case 3:
                getChoseDatas("W");
                break;
            case 4:
                getChoseDatas("G");
                break;
            case 5:
                getChoseDatas("D");
                break;
            default:
                break;
        }
        searchSite(edSearch.getText().toString());
    }


    private void addStroke() {
        // The search runs asynchronously. Its boundaries are drawn in onGetDistrictResult, on top
        // of whatever overlays the map already has.
        mDistrictSearch.searchDistrict(districtSearchOption.cityName(city)
                .districtName(MainApplication.getMonitorName()));
    }

    @Override
    public void onGetDistrictResult(DistrictResult districtResult) {
        // On a null result or an error code, no outline is drawn and nothing is reported.
        if (districtResult == null || districtResult.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        } else {
            /**
             * 获取行政区域边界坐标点
             */
            List<List<LatLng>> polyLines = districtResult.getPolylines();
            if (polyLines == null || mBaiduMap == null) {
                return;
            } else {
                if (polyLines != null && !polyLines.isEmpty()) {
                    // Each boundary ring becomes its own dashed polyline, 5 wide, in a fixed
                    // colour.
                    for (List<LatLng> polyline : polyLines) {
                        OverlayOptions ooPolyline11 = new PolylineOptions().width(5)
                                .points(polyline).dottedLine(true).color(Color.parseColor("#1361AE"));
                        mBaiduMap.addOverlay(ooPolyline11);
                    }
                }
            }
        }
    }

    private void getChoseDatas(String contain) {
        // Appends every entry of monitorsAll whose name starts with the prefix, keeping server
        // order. The caller clears monitors first, so the results do not pile up.
        for (int i = 0; i < monitorsAll.size(); i++) {
            ModelAreaInfoBase model = monitorsAll.get(i);
            String name = model.getName();
            if (name.startsWith(contain)) {
                monitors.add(model);
            }
        }
    }
}
