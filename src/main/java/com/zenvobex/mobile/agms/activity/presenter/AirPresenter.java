/*
 * Wraps the air-monitoring server calls. Each public method tells the view that loading has
 * started, then enqueues one asynchronous Retrofit call on the AirInterface proxy and passes the
 * parsed body back to a view. Most results go to the BaseNetworkInterface in baseInterface. The
 * event type and event level lists go to the PatNetInterface set through setPatNetInterface, and
 * so does the department list when isPatAdd is true. Most requests add the current user's id, read
 * from MainApplication when the call is made, so getCurrUser() must return a user by then.
 * Callbacks read the baseInterface field only when they run, so attachView and detachView also
 * redirect responses that are still in flight.
 */
package com.zenvobex.mobile.agms.activity.presenter;

import com.zenvobex.mobile.agms.app.MainApplication;
import com.zenvobex.mobile.agms.model.ModelAddEvent;
import com.zenvobex.mobile.agms.model.ModelAlarm;
import com.zenvobex.mobile.agms.model.ModelArea;
import com.zenvobex.mobile.agms.model.ModelAreaBase;
import com.zenvobex.mobile.agms.model.ModelAreaInfoBase;
import com.zenvobex.mobile.agms.model.ModelAreaInfoDetail;
import com.zenvobex.mobile.agms.model.ModelAreaManagerInfo;
import com.zenvobex.mobile.agms.model.ModelCompareDataDto;
import com.zenvobex.mobile.agms.model.ModelFactor;
import com.zenvobex.mobile.agms.model.ModelFactorHistoryDto;
import com.zenvobex.mobile.agms.model.ModelFactorPercentDto;
import com.zenvobex.mobile.agms.model.ModelGridInfo;
import com.zenvobex.mobile.agms.model.ModelPatInfo;
import com.zenvobex.mobile.agms.model.ModelRank;
import com.zenvobex.mobile.agms.model.ModelSiteData;
import com.zenvobex.mobile.agms.model.ModelWindRose;
import com.zenvobex.mobile.agms.model.SelectModel;
import com.zenvobex.mobile.agms.network.AirInterface;
import com.zenvobex.mobile.agms.network.PatNetInterface;
import com.zenvobex.mobile.bean.ModelBase;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.network.BasePresenter;
import com.zenvobex.mobile.network.RetrofitManager;
import com.zenvobex.mobile.network.response.ResponseHandler;
import com.zenvobex.mobile.network.response.ResponseList;
import com.zenvobex.mobile.network.response.ResponseObject;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.mobile.utils.LogUtil;
import com.socks.library.KLog;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * As a BasePresenter, the view lifecycle is driven through attachView and detachView. Every other
 * public method starts a request and returns at once; its result arrives later through one of the
 * view interfaces.
 */
public class AirPresenter implements BasePresenter<BaseNetworkInterface> {
    /**
     * Set first by the constructor through attachView, later replaced by attachView or by
     * detachView's no-op view. Every callback below reads it when it runs, not when the request
     * starts.
     */
    private BaseNetworkInterface baseInterface; // 父接口
    /**
     * Null until setPatNetInterface is called. The response callbacks of getEventTypeList,
     * getEventLevelList and getDepartmentList(true) dereference it, so it must be set before those
     * responses arrive.
     */
    private PatNetInterface patNetInterface; // 编辑处置子接口
    // 网络请求接口
    private AirInterface airInterface;

    /**
     * The view is attached before the proxy is built, so baseInterface is set before any request
     * method can run. The proxy comes from the shared Retrofit instance that RetrofitManager
     * returns, so base URL, converters and client settings are whatever that instance holds.
     */
    public AirPresenter(BaseNetworkInterface baseInterface){
        this.attachView(baseInterface);
        airInterface = RetrofitManager.getRetrofit().create(AirInterface.class);
    }

    /**************************************编辑处置-start******************************************/
    public void setPatNetInterface(PatNetInterface patNetInterface) {
        // Only replaces the field; requests already enqueued read the new value when their
        // callbacks run, so a response is delivered to whichever sub-view is set at that moment.
        this.patNetInterface = patNetInterface;
    }
    /*****************************************编辑处置-end*****************************************/

    /********************************************区域-start*****************************************/
    /**
     * 获得默认区域
     * @param sessionId
     * @param type
     */
    public void getDefaultArea(String sessionId, String type) {
        // loadding is called before enqueue, and both callback paths below call loaddingFinish
        // first. Each request therefore closes its own loading state whether it succeeds, is
        // rejected or fails, and every method in this class repeats that pattern.
        baseInterface.loadding();
        // Sends the current user's id with type; the area object read from the body is passed to
        // requestSuccess.
        Call<ResponseObject<ModelAreaBase>> call = airInterface.getDefaultArea(
                MainApplication.getInstance().getCurrUser().getId(),
                type);
        call.enqueue(new Callback<ResponseObject<ModelAreaBase>>() {
            @Override
            public void onResponse(Call<ResponseObject<ModelAreaBase>> call, Response<ResponseObject<ModelAreaBase>> response) {
                baseInterface.loaddingFinish();
                // handleResponse decides whether the body is usable. When it returns false the
                // view gets neither requestSuccess nor requestError, only the loaddingFinish
                // above; any other reaction is left to ResponseHandler.
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    baseInterface.requestSuccess( response.body().getObject(ModelAreaBase.class));
                }
            }

            @Override
            public void onFailure(Call<ResponseObject<ModelAreaBase>> call, Throwable t) {
                baseInterface.loaddingFinish();
                // Retrofit calls onFailure for transport errors and for bodies it cannot convert.
                // The view gets the fixed text "network error", and the Throwable is not passed
                // on, so callers cannot tell a timeout from a parse error.
                baseInterface.requestError("network error");
            }
        });
    }

    /**
     * 区域收藏
     * @param id
     * @param collect
     * @param sessionId
     */
    public void collectArea(String id, String collect, String sessionId) {
        // Besides id and collect, this request sends the app-wide monitor type from
        // MainApplication.getMonitorType(), read when the call is made, and the user id. The
        // String read from the body is handed to requestSuccess.
        baseInterface.loadding();
        Call<ResponseObject<String>> call = airInterface.collectArea(id, collect,
                MainApplication.getInstance().getCurrUser().getId(),
                MainApplication.getMonitorType());
        call.enqueue(new Callback<ResponseObject<String>>() {
            @Override
            public void onResponse(Call<ResponseObject<String>> call, Response<ResponseObject<String>> response) {
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    baseInterface.requestSuccess( response.body().getObject(String.class));
                }
            }

            @Override
            public void onFailure(Call<ResponseObject<String>> call, Throwable t) {
                baseInterface.loaddingFinish();
                baseInterface.requestError("network error");
            }
        });
    }

    /**
     * 获取已收藏区域
     * @param sessionId
     * @param type
     */
    public void getAreaCollected(String sessionId, String type) {
        // Lists the current user's collected areas for the given type; the view receives the
        // getList result for ModelAreaInfoBase, the same element type that getMonitorList
        // delivers.
        baseInterface.loadding();
        Call<ResponseList<ModelAreaInfoBase>> call = airInterface.getAreaCollected(
                MainApplication.getInstance().getCurrUser().getId(),
                type);
        call.enqueue(new Callback<ResponseList<ModelAreaInfoBase>>() {
            @Override
            public void onResponse(Call<ResponseList<ModelAreaInfoBase>> call, Response<ResponseList<ModelAreaInfoBase>> response) {
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    baseInterface.requestSuccess(response.body().getList(ModelAreaInfoBase.class));
                }
            }

            @Override
            public void onFailure(Call<ResponseList<ModelAreaInfoBase>> call, Throwable t) {
                baseInterface.loaddingFinish();
                baseInterface.requestError("network error");
            }
        });
    }

    /**
     * 获取区域详情
     * @param id
     * @param sessionId
     * @param type
     */
    public void getAreaDetailInfo(String id, String sessionId, String type) {
        // Fetches one area's details by id with the current user's id and type; the result is a
        // single ModelAreaInfoDetail object.
        baseInterface.loadding();
        Call<ResponseObject<ModelAreaInfoDetail>> call = airInterface.getAreaDetailInfo(id,
                MainApplication.getInstance().getCurrUser().getId(),
                type);
        call.enqueue(new Callback<ResponseObject<ModelAreaInfoDetail>>() {
            @Override
            public void onResponse(Call<ResponseObject<ModelAreaInfoDetail>> call, Response<ResponseObject<ModelAreaInfoDetail>> response) {
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    baseInterface.requestSuccess( response.body().getObject(ModelAreaInfoDetail.class));
                }
            }

            @Override
            public void onFailure(Call<ResponseObject<ModelAreaInfoDetail>> call, Throwable t) {
                baseInterface.loaddingFinish();
                baseInterface.requestError("network error");
            }
        });
    }

    /**
     * 获取区域名称列表
     * @param keyword
     * @param type
     * @param level
     * @param sessionId
     */
    public void getAreaList(String keyword, String type, String level, String sessionId) {
        // keyword, type and level are passed as given, plus the user id. The result is one
        // ModelArea object, not a list, so the view should expect an object here.
        baseInterface.loadding();
        Call<ResponseObject<ModelArea>> call = airInterface.getAreaList(keyword, type, level,
                MainApplication.getInstance().getCurrUser().getId());
        call.enqueue(new Callback<ResponseObject<ModelArea>>() {
            @Override
            public void onResponse(Call<ResponseObject<ModelArea>> call, Response<ResponseObject<ModelArea>> response) {
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    baseInterface.requestSuccess( response.body().getObject(ModelArea.class));
                }
            }

            @Override
            public void onFailure(Call<ResponseObject<ModelArea>> call, Throwable t) {
                baseInterface.loaddingFinish();
                baseInterface.requestError("network error");
            }
        });
    }

    /**
     * 获取区域负责人信息
     * @param id
     * @param sessionId
     * @param type
     */
    public void getAreaManagerInfo(String id, String sessionId, String type) {
        // Fetches the area's responsible-person record by id with user id and type, delivered as
        // one ModelAreaManagerInfo.
        baseInterface.loadding();
        Call<ResponseObject<ModelAreaManagerInfo>> call = airInterface.getAreaManagerInfo(id,
                MainApplication.getInstance().getCurrUser().getId(),
                type);
        call.enqueue(new Callback<ResponseObject<ModelAreaManagerInfo>>() {
            @Override
            public void onResponse(Call<ResponseObject<ModelAreaManagerInfo>> call, Response<ResponseObject<ModelAreaManagerInfo>> response) {
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    baseInterface.requestSuccess( response.body().getObject(ModelAreaManagerInfo.class));
                }
            }

            @Override
            public void onFailure(Call<ResponseObject<ModelAreaManagerInfo>> call, Throwable t) {
                baseInterface.loaddingFinish();
                baseInterface.requestError("network error");
            }
        });
    }

    /**
     * 获取首要污染物分布
     * @param id
     * @param dateType
     * @param sessionId
     * @param type
     */
    public void getChieflyPercent(String id, String dateType, String sessionId, String type) {
        // Delivers a ModelFactorPercentDto, the same type getPollutantPercent delivers. Both reach
        // the same requestSuccess(Object), so a view that issues both cannot tell the two
        // responses apart by type alone.
        baseInterface.loadding();
        Call<ResponseObject<ModelFactorPercentDto>> call = airInterface.getChieflyPercent(id,
                dateType, MainApplication.getInstance().getCurrUser().getId(), type);
        call.enqueue(new Callback<ResponseObject<ModelFactorPercentDto>>() {
            @Override
            public void onResponse(Call<ResponseObject<ModelFactorPercentDto>> call, Response<ResponseObject<ModelFactorPercentDto>> response) {
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    baseInterface.requestSuccess( response.body().getObject(ModelFactorPercentDto.class));
                }
            }

            @Override
            public void onFailure(Call<ResponseObject<ModelFactorPercentDto>> call, Throwable t) {
                baseInterface.loaddingFinish();
                baseInterface.requestError("network error");
            }
        });
    }

    /**
     * 获取某个污染物的历史数据
     * @param id
     * @param dataType
     * @param dateType
     * @param factor
     * @param sessionId
     * @param type
     */
    public void getFactorHistory(String id, String dataType, String dateType, String factor,
                                 String sessionId, String type) {
        // Arguments go to the interface in the order id, dataType, dateType, factor, user id,
        // type. Retrofit binds them by position, so that order must match the AirInterface
        // declaration.
        baseInterface.loadding();
        Call<ResponseObject<ModelFactorHistoryDto>> call = airInterface.
                getFactorHistory(id, dataType, dateType, factor,
                        MainApplication.getInstance().getCurrUser().getId(), type);
        call.enqueue(new Callback<ResponseObject<ModelFactorHistoryDto>>() {
            @Override
            public void onResponse(Call<ResponseObject<ModelFactorHistoryDto>> call, Response<ResponseObject<ModelFactorHistoryDto>> response) {
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    baseInterface.requestSuccess( response.body().getObject(ModelFactorHistoryDto.class));
                }
            }

            @Override
            public void onFailure(Call<ResponseObject<ModelFactorHistoryDto>> call, Throwable t) {
                baseInterface.loaddingFinish();
                baseInterface.requestError("network error");
            }
        });
    }

    /**
     * 获取因子名称列表（去掉 AQI，PM2.5 与 O₃ 排在最前）
     * @param id
     * @param type
     * @param sessionId
     */
    public void getFactorList(String id, String type, String sessionId) {
        // Fetches the factor list for an area, then reorders it in the callback before delivery.
        // Only the list handed to requestSuccess is reordered; no order is cached in the
        // presenter.
        baseInterface.loadding();
        Call<ResponseList<ModelFactor>> call = airInterface.getFactorList(
                id,
                type,
                MainApplication.getInstance().getCurrUser().getId());
        call.enqueue(new Callback<ResponseList<ModelFactor>>() {
            @Override
            public void onResponse(Call<ResponseList<ModelFactor>> call, Response<ResponseList<ModelFactor>> response) {
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    // factors collects the output in its final order. temps is a new ArrayList, so
                    // the removals below change only this working copy, not the list held by the
                    // response body.
                    ArrayList<ModelFactor> factors = new ArrayList<>();
                    ArrayList<ModelFactor> temps = new ArrayList<>();
                    // When the list is empty by CollectionUtils.isEmpty, temps stays empty, all
                    // three loops do nothing, and the view receives an empty list instead of an
                    // error.
                    if (!CollectionUtils.isEmpty(response.body().getList(ModelFactor.class))) {
                        temps.addAll(response.body().getList(ModelFactor.class));
                    }
                    // Removes only the first factor named exactly "AQI". The break right after
                    // remove is required: going on with an enhanced for loop over an ArrayList
                    // after removing from it can throw ConcurrentModificationException on the
                    // iterator's next step.
                    for (ModelFactor model : temps){
                        if ("AQI".equals(model.getName())){
                            temps.remove(model);
                            break;
                        }
                    }
                    // The first "PM2.5" is moved to the front of factors. If none is present,
                    // factors stays empty here and the O₃ entry becomes first.
                    for (ModelFactor model : temps){
                        if ("PM2.5".equals(model.getName())){
                            factors.add(model);
                            temps.remove(model);
                            break;
                        }
                    }
                    // The name is matched exactly, with the subscript character. A factor named
                    // "O3" with a plain digit does not match, so it stays among the rest in server
                    // order.
                    for (ModelFactor model : temps){
                        if ("O₃".equals(model.getName())){
                            factors.add(model);
                            temps.remove(model);
                            break;
                        }
                    }
                    // Everything left keeps its server order after the moved entries. For example,
                    // [AQI, SO₂, O₃, CO, PM2.5] gives [PM2.5, O₃, SO₂, CO]. A second "PM2.5" or
                    // "O₃" is not moved and stays in place among the rest.
                    factors.addAll(temps);
                    baseInterface.requestSuccess(factors);
                }
            }

            @Override
            public void onFailure(Call<ResponseList<ModelFactor>> call, Throwable t) {
                baseInterface.loaddingFinish();
                baseInterface.requestError("network error");
            }
        });
    }
    /********************************************区域-end*****************************************/

    /********************************************地图-start*****************************************/
    /**
     * 获取站位类型
     */
    public void getSiteType() {
        // Takes no arguments and sends no user id; the view receives the getList result for
        // ModelBase.
        baseInterface.loadding();
        Call<ResponseList<ModelBase>> call = airInterface.getSiteType();
        call.enqueue(new Callback<ResponseList<ModelBase>>() {
            @Override
            public void onResponse(Call<ResponseList<ModelBase>> call, Response<ResponseList<ModelBase>> response) {
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    baseInterface.requestSuccess( response.body().getList(ModelBase.class));
                }
            }

            @Override
            public void onFailure(Call<ResponseList<ModelBase>> call, Throwable t) {
                baseInterface.loaddingFinish();
                baseInterface.requestError("network error");
            }
        });
    }

    /**
     * 站点列表（根据网格 ID 获取）
     * @param gridId
     * @param typeId
     * @param keyword
     */
    public void getSiteListByGrid(String gridId, String typeId, String keyword) {
        // gridId, typeId and keyword go through as given, followed by the fixed string "true" on
        // every call. No user id is sent, unlike most requests in this class.
        baseInterface.loadding();
        Call<ResponseList<ModelSiteData>> call = airInterface.siteListByGrid(gridId, typeId, keyword, "true");
        call.enqueue(new Callback<ResponseList<ModelSiteData>>() {
            @Override
            public void onResponse(Call<ResponseList<ModelSiteData>> call, Response<ResponseList<ModelSiteData>> response) {
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    baseInterface.requestSuccess( response.body().getList(ModelSiteData.class));
                }
            }

            @Override
            public void onFailure(Call<ResponseList<ModelSiteData>> call, Throwable t) {
                baseInterface.loaddingFinish();
                baseInterface.requestError("network error");
            }
        });
    }
    /********************************************地图-end*****************************************/

    /********************************************污染溯源-start*****************************************/
    /**
     * 获得风向玫瑰图
     * @param id
     * @param sessionId
     * @param time
     * @param type
     */
    public void getWindRoseList(String id, String sessionId, String time, String type) {
        // Arguments are ordered id, user id, time, type, with time between the user id and type.
        // The wind rose entries are delivered as the getList result for ModelWindRose.
        baseInterface.loadding();
        Call<ResponseList<ModelWindRose>> call = airInterface.getWindRoseList(id, MainApplication.getInstance().getCurrUser().getId(), time, type);
        call.enqueue(new Callback<ResponseList<ModelWindRose>>() {
            @Override
            public void onResponse(Call<ResponseList<ModelWindRose>> call, Response<ResponseList<ModelWindRose>> response) {
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    baseInterface.requestSuccess( response.body().getList(ModelWindRose.class));
                }
            }

            @Override
            public void onFailure(Call<ResponseList<ModelWindRose>> call, Throwable t) {
                baseInterface.loaddingFinish();
                baseInterface.requestError("network error");
            }
        });
    }

    /**
     * 获得污染物分布
     * @param id
     * @param dataType
     * @param dateType
     * @param sessionId
     * @param type
     */
    public void getPollutantPercent(String id, String dataType, String dateType,
                                    String sessionId, String type) {
        // Sends id, dataType, dateType, user id and type, in that order. The result type matches
        // getChieflyPercent, so the note there about telling the two responses apart applies here
        // too.
        baseInterface.loadding();
        Call<ResponseObject<ModelFactorPercentDto>> call = airInterface.getPollutantPercent
                (id, dataType, dateType, MainApplication.getInstance().getCurrUser().getId(), type);
        call.enqueue(new Callback<ResponseObject<ModelFactorPercentDto>>() {
            @Override
            public void onResponse(Call<ResponseObject<ModelFactorPercentDto>> call, Response<ResponseObject<ModelFactorPercentDto>> response) {
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    baseInterface.requestSuccess( response.body().getObject(ModelFactorPercentDto.class));
                }
            }

            @Override
            public void onFailure(Call<ResponseObject<ModelFactorPercentDto>> call, Throwable t) {
                baseInterface.loaddingFinish();
                baseInterface.requestError("network error");
            }
        });
    }
    /******************************************污染溯源-end********************************************/

    /*********************************************首页-start*******************************************/
    /**
     * 站点排名
     * @param id
     * @param type
     * @param cityType
     * @param siteType
     * @param gridLevel
     * @param factor
     * @param sort
     * @param dateType
     * @param time
     */
    public void getRankList(String id, String type, String cityType,
                            String siteType, String gridLevel, String factor,
                            String sort, String dateType, String time) {
        // The user id is inserted right after id; the other eight arguments follow in their given
        // order. Retrofit binds them by position, so reordering the parameters here or in
        // AirInterface silently sends wrong values.
        baseInterface.loadding();
        Call<ResponseList<ModelRank>> call = airInterface.getRankList(
                id, MainApplication.getInstance().getCurrUser().getId(),
                type, cityType, siteType, gridLevel, factor, sort, dateType, time);
        call.enqueue(new Callback<ResponseList<ModelRank>>() {
            @Override
            public void onResponse(Call<ResponseList<ModelRank>> call, Response<ResponseList<ModelRank>> response) {
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    baseInterface.requestSuccess( response.body().getList(ModelRank.class));
                }
            }

            @Override
            public void onFailure(Call<ResponseList<ModelRank>> call, Throwable t) {
                baseInterface.loaddingFinish();
                baseInterface.requestError("network error");
            }
        });
    }

    /**
     * 获取监测点列表
     * @param id
     * @param type
     * @param sessionId
     */
    public void getMonitorList(String id, String type, String sessionId) {
        // Delivers the getList result for ModelAreaInfoBase, the same as getAreaCollected, so a
        // view running both must know which request it made.
        baseInterface.loadding();
        Call<ResponseList<ModelAreaInfoBase>> call = airInterface.getMonitorList(
                id,
                type,
                MainApplication.getInstance().getCurrUser().getId());
        call.enqueue(new Callback<ResponseList<ModelAreaInfoBase>>() {
            @Override
            public void onResponse(Call<ResponseList<ModelAreaInfoBase>> call, Response<ResponseList<ModelAreaInfoBase>> response) {
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    baseInterface.requestSuccess( response.body().getList(ModelAreaInfoBase.class));
                }
            }

            @Override
            public void onFailure(Call<ResponseList<ModelAreaInfoBase>> call, Throwable t) {
                baseInterface.loaddingFinish();
                baseInterface.requestError("network error");
            }
        });
    }

    /**
     * 获取我的处理列表
     * @param type
     * @param status
     * @param pageNum
     * @param pageSize
     */
    public void getAlarmList(String type, String status, int pageNum, int pageSize) {
        // pageNum and pageSize are passed unchanged, and the presenter keeps no paging state. Each
        // page is a separate request, so the caller must track the page number and join the pages
        // it receives.
        baseInterface.loadding();
        Call<ResponseList<ModelAlarm>> call = airInterface.getAlarmList(
                type,
                status,
                MainApplication.getInstance().getCurrUser().getId(), pageNum, pageSize);
        call.enqueue(new Callback<ResponseList<ModelAlarm>>() {
            @Override
            public void onResponse(Call<ResponseList<ModelAlarm>> call, Response<ResponseList<ModelAlarm>> response) {
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    baseInterface.requestSuccess( response.body().getList(ModelAlarm.class));
                }
            }

            @Override
            public void onFailure(Call<ResponseList<ModelAlarm>> call, Throwable t) {
                baseInterface.loaddingFinish();
                baseInterface.requestError("network error");
            }
        });
    }

    /**
     * 获取事件类型
     */
    public void getEventTypeList() {
        // Success goes to patNetInterface.requestEventType, not to baseInterface. Loading and
        // failure still go to baseInterface, so the screen using this needs both interfaces wired
        // up.
        baseInterface.loadding();
        Call<ResponseList<SelectModel>> call = airInterface.getEventTypeList();
        call.enqueue(new Callback<ResponseList<SelectModel>>() {
            @Override
            public void onResponse(Call<ResponseList<SelectModel>> call, Response<ResponseList<SelectModel>> response) {
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    patNetInterface.requestEventType(response.body().getList(SelectModel.class));
                }
            }

            @Override
            public void onFailure(Call<ResponseList<SelectModel>> call, Throwable t) {
                baseInterface.loaddingFinish();
                baseInterface.requestError("network error");
            }
        });
    }

    /**
     * 获取事件等级
     */
    public void getEventLevelList() {
        // Same routing as getEventTypeList: levels go to patNetInterface.requestEventLevel, while
        // loading and errors go through baseInterface.
        baseInterface.loadding();
        Call<ResponseList<SelectModel>> call = airInterface.getEventLevelList();
        call.enqueue(new Callback<ResponseList<SelectModel>>() {
            @Override
            public void onResponse(Call<ResponseList<SelectModel>> call, Response<ResponseList<SelectModel>> response) {
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    patNetInterface.requestEventLevel(response.body().getList(SelectModel.class));
                }
            }

            @Override
            public void onFailure(Call<ResponseList<SelectModel>> call, Throwable t) {
                baseInterface.loaddingFinish();
                baseInterface.requestError("network error");
            }
        });
    }

    /**
     * 获取协助部门
     * @param isPatAdd
     */
    public void getDepartmentList(boolean isPatAdd) {
        // isPatAdd is captured by the callback and read when the response arrives. With true the
        // list goes to patNetInterface.requestAssist; with false it goes to
        // baseInterface.requestSuccess. Failures go to baseInterface in both cases.
        baseInterface.loadding();
        Call<ResponseList<SelectModel>> call = airInterface.getDepartmentList();
        call.enqueue(new Callback<ResponseList<SelectModel>>() {
            @Override
            public void onResponse(Call<ResponseList<SelectModel>> call, Response<ResponseList<SelectModel>> response) {
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    if (isPatAdd)
                        patNetInterface.requestAssist(response.body().getList(SelectModel.class));
                    else
                        baseInterface.requestSuccess(response.body().getList(SelectModel.class));
                }
            }

            @Override
            public void onFailure(Call<ResponseList<SelectModel>> call, Throwable t) {
                baseInterface.loaddingFinish();
                baseInterface.requestError("network error");
            }
        });
    }

    /**
     * 根据经纬度获取区域
     * @param longitude
     * @param latitude
     */
    public void getGridInfo(double longitude, double latitude) {
        baseInterface.loadding();
        // Longitude is sent before latitude, each turned into a String by concatenation, which
        // uses Double.toString. So 116.397 becomes "116.397" and 30.0 becomes "30.0", while
        // magnitudes below 0.001 come out in E notation, such as "1.0E-4".
        Call<ResponseList<ModelGridInfo>> call = airInterface.getGridInfo(longitude + "", latitude + "",
                MainApplication.getInstance().getCurrUser().getId());
        call.enqueue(new Callback<ResponseList<ModelGridInfo>>() {
            @Override
            public void onResponse(Call<ResponseList<ModelGridInfo>> call, Response<ResponseList<ModelGridInfo>> response) {
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    baseInterface.requestSuccess( response.body().getList(ModelGridInfo.class));
                }
            }

            @Override
            public void onFailure(Call<ResponseList<ModelGridInfo>> call, Throwable t) {
                baseInterface.loaddingFinish();
                baseInterface.requestError("network error");
            }
        });
    }

    /**
     * 创建事件
     * @param body
     */
    public void addEvent(ModelAddEvent body) {
        // The body is logged through its toString before it is sent. The server's Boolean answer
        // is handed to requestSuccess as is.
        baseInterface.loadding();
        KLog.e(body.toString());
        Call<ResponseObject<Boolean>> call = airInterface.addEvent(body);
        call.enqueue(new Callback<ResponseObject<Boolean>>() {
            @Override
            public void onResponse(Call<ResponseObject<Boolean>> call, Response<ResponseObject<Boolean>> response) {
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    baseInterface.requestSuccess( response.body().getObject(Boolean.class));
                }
            }

            @Override
            public void onFailure(Call<ResponseObject<Boolean>> call, Throwable t) {
                baseInterface.loaddingFinish();
                baseInterface.requestError("network error");
            }
        });
    }

    /**
     * 处理警情
     * @param body
     */
    public void dealAlarm(ModelPatInfo body) {
        // Logs the body, then posts it to the alarm-handling endpoint. The result is a Boolean,
        // the same type addEvent and dealEvent deliver, so the view must track which of these it
        // called.
        baseInterface.loadding();
        LogUtil.e(body.toString());
        Call<ResponseObject<Boolean>> call = airInterface.dealAlarm(body);
        call.enqueue(new Callback<ResponseObject<Boolean>>() {
            @Override
            public void onResponse(Call<ResponseObject<Boolean>> call, Response<ResponseObject<Boolean>> response) {
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    baseInterface.requestSuccess( response.body().getObject(Boolean.class));
                }
            }

            @Override
            public void onFailure(Call<ResponseObject<Boolean>> call, Throwable t) {
                baseInterface.loaddingFinish();
                baseInterface.requestError("network error");
            }
        });
    }

    /**
     * 处理事件
     * @param body
     */
    public void dealEvent(ModelPatInfo body) {
        // Same flow as dealAlarm with the same ModelPatInfo body type, but the request goes to the
        // event-handling endpoint.
        baseInterface.loadding();
        LogUtil.e(body.toString());
        Call<ResponseObject<Boolean>> call = airInterface.dealEvent(body);
        call.enqueue(new Callback<ResponseObject<Boolean>>() {
            @Override
            public void onResponse(Call<ResponseObject<Boolean>> call, Response<ResponseObject<Boolean>> response) {
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    baseInterface.requestSuccess( response.body().getObject(Boolean.class));
                }
            }

            @Override
            public void onFailure(Call<ResponseObject<Boolean>> call, Throwable t) {
                baseInterface.loaddingFinish();
                baseInterface.requestError("network error");
            }
        });
    }

    /**
     * 查看事件详情
     * @param id
     */
    public void getEventDetail(String id) {
        // Takes only the event id and no user id. The detail comes back as the getList result for
        // ModelPatInfo, not a single object, and getAlarmDetail delivers the same type.
        baseInterface.loadding();
        Call<ResponseList<ModelPatInfo>> call = airInterface.getEventDeatil(id);
        call.enqueue(new Callback<ResponseList<ModelPatInfo>>() {
            @Override
            public void onResponse(Call<ResponseList<ModelPatInfo>> call, Response<ResponseList<ModelPatInfo>> response) {
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    baseInterface.requestSuccess( response.body().getList(ModelPatInfo.class));
                }
            }

            @Override
            public void onFailure(Call<ResponseList<ModelPatInfo>> call, Throwable t) {
                baseInterface.loaddingFinish();
                baseInterface.requestError("network error");
            }
        });
    }

    /**
     * 查看预警详情
     * @param id
     */
    public void getAlarmDetail(String id) {
        // Same as getEventDetail but for an alarm id; the view receives the getList result for
        // ModelPatInfo.
        baseInterface.loadding();
        Call<ResponseList<ModelPatInfo>> call = airInterface.getAlarmDeatil(id);
        call.enqueue(new Callback<ResponseList<ModelPatInfo>>() {
            @Override
            public void onResponse(Call<ResponseList<ModelPatInfo>> call, Response<ResponseList<ModelPatInfo>> response) {
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    baseInterface.requestSuccess( response.body().getList(ModelPatInfo.class));
                }
            }

            @Override
            public void onFailure(Call<ResponseList<ModelPatInfo>> call, Throwable t) {
                baseInterface.loaddingFinish();
                baseInterface.requestError("network error");
            }
        });
    }
    /**********************************************首页-end*********************************************/

    /**
     * 数据对比
     * @param id
     * @param type
     * @param factor
     * @param dateType
     * @param currTime
     */
    public void getCompareData(String id, String type, String factor, String dateType, String currTime) {
        // Sends the five arguments in order with no user id. The comparison result is delivered as
        // one ModelCompareDataDto object.
        baseInterface.loadding();
        Call<ResponseObject<ModelCompareDataDto>> call = airInterface.getCompareData(
                id, type, factor, dateType, currTime);
        call.enqueue(new Callback<ResponseObject<ModelCompareDataDto>>() {
            @Override
            public void onResponse(Call<ResponseObject<ModelCompareDataDto>> call, Response<ResponseObject<ModelCompareDataDto>> response) {
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    baseInterface.requestSuccess( response.body().getObject(ModelCompareDataDto.class));
                }
            }

            @Override
            public void onFailure(Call<ResponseObject<ModelCompareDataDto>> call, Throwable t) {
                baseInterface.loaddingFinish();
                baseInterface.requestError("network error");
            }
        });
    }

    @Override
    public void attachView(BaseNetworkInterface mvpView) {
        // Because callbacks read this field when they run, a view attached here also receives
        // responses to requests made before it was attached.
        this.baseInterface = mvpView;
    }

    @Override
    public void detachView() {
        // A callback still pending after this reports to a view that does nothing with it.
        this.baseInterface = new BaseNetworkInterface() {
            @Override
            public void loadding() {
            }

            @Override
            public void loaddingFinish() {
            }

            @Override
            public void requestSuccess(Object object) {
            }

            @Override
            public void requestError(String msg) {
            }
        };
    }
}
