/*
 * Loads data for the map screen: the monitor list through its own MonitorInterface, and site types
 * and factors through AirInterface. Each request first calls loadding on the attached
 * MapNetInterface. The shared ListCallback then ends loading, runs the response through
 * ResponseHandler and passes the list to the matching requestX method. detachView nulls the view
 * so callbacks that arrive later are dropped.
 */
package com.zenvobex.mobile.agms.activity.presenter;

import com.zenvobex.mobile.agms.model.ModelAreaInfoBase;
import com.zenvobex.mobile.agms.model.ModelFactor;
import com.zenvobex.mobile.agms.network.AirInterface;
import com.zenvobex.mobile.agms.network.MapNetInterface;
import com.zenvobex.mobile.bean.ModelBase;
import com.zenvobex.mobile.network.BasePresenter;
import com.zenvobex.mobile.network.RetrofitManager;
import com.zenvobex.mobile.network.response.ResponseHandler;
import com.zenvobex.mobile.network.response.ResponseList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 地图页面：监测点、站点类型和因子。应答方式与 AirPresenter 相同
 */
public class MapPresenter implements BasePresenter<MapNetInterface> {
    private MapNetInterface mapInterface;
    private AirInterface airInterface;
    /**
     * Created from the same Retrofit instance as airInterface in the constructor.
     */
    private MonitorInterface monitorInterface;

    interface MonitorInterface {
        /**
         * 获取监测点列表，可按站点类型筛选，带所选因子的值
         */
        @GET("/agms/web/mobile/getMonitorList")
        Call<ResponseList<ModelAreaInfoBase>> getMonitorList(@Query("id") String areaId, @Query("type") String type,
                                                             @Query("userId") String userId, @Query("siteType") String siteType,
                                                             @Query("factor") String factor);
    }

    public MapPresenter(MapNetInterface mapInterface) {
        // The view is attached before the services are created, so the request methods can call it
        // straight away.
        attachView(mapInterface);
        airInterface = RetrofitManager.getRetrofit().create(AirInterface.class);
        monitorInterface = RetrofitManager.getRetrofit().create(MonitorInterface.class);
    }

    public void getMonitorList(String areaId, String userId, String type, String siteTypeId, String factorId) {
        mapInterface.loadding();
        // The public method takes userId before type, but the interface takes type before userId.
        // The arguments are reordered here, so swapping them would quietly send the wrong query
        // values.
        monitorInterface.getMonitorList(areaId, type, userId, siteTypeId, factorId)
                .enqueue(new ListCallback<ModelAreaInfoBase>() {
                    @Override
                    void onList(ResponseList<ModelAreaInfoBase> body) {
                        mapInterface.requestMonitorList(body.getList(ModelAreaInfoBase.class));
                    }
                });
    }

    public void getSiteType() {
        mapInterface.loadding();
        airInterface.getSiteType().enqueue(new ListCallback<ModelBase>() {
            @Override
            void onList(ResponseList<ModelBase> body) {
                mapInterface.requestSiteType(body.getList(ModelBase.class));
            }
        });
    }

    public void getFactorList(String id, String type, String userId) {
        mapInterface.loadding();
        airInterface.getFactorList(id, type, userId).enqueue(new ListCallback<ModelFactor>() {
            @Override
            void onList(ResponseList<ModelFactor> body) {
                mapInterface.requestFactorType(body.getList(ModelFactor.class));
            }
        });
    }

    /**
     * A non-static inner class, so it reads mapInterface when the response arrives rather than
     * when the request is enqueued, and so sees a detach that happened in between.
     */
    private abstract class ListCallback<T> implements Callback<ResponseList<T>> {
        abstract void onList(ResponseList<T> body);

        @Override
        public void onResponse(Call<ResponseList<T>> call, Response<ResponseList<T>> response) {
            // Checked first, because after detachView every view call here would throw.
            if (mapInterface == null) return; // 页面已离开
            mapInterface.loaddingFinish();
            // When the handler returns false, loading is ended but the view gets no result and no
            // requestError from this class.
            if (ResponseHandler.getInstance().handleResponse(response, true)) {
                onList(response.body());
            }
        }

        @Override
        public void onFailure(Call<ResponseList<T>> call, Throwable t) {
            if (mapInterface == null) return;
            mapInterface.loaddingFinish();
            // A fixed message is reported and the Throwable is discarded.
            mapInterface.requestError("network error");
        }
    }

    @Override
    public void attachView(MapNetInterface view) {
        this.mapInterface = view;
    }

    @Override
    public void detachView() {
        this.mapInterface = null;
    }
}
