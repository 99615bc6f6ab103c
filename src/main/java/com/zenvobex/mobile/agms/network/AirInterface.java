/*
 * Declares the Retrofit endpoints the app uses to reach the air-monitoring backend: area lookup
 * and favourites, rankings, factor statistics and history, wind roses, comparison data, and the
 * submission and handling of events and alarms. Each method only describes a request; Retrofit
 * builds the implementation, and nothing is sent until the returned Call is executed or enqueued.
 * Most endpoints take an area id, userId and type as query parameters. Results come wrapped in
 * ResponseObject for a single value or ResponseList for a collection, and the POST methods send
 * their model object as the body through the converter the Retrofit instance is built with.
 */
package com.zenvobex.mobile.agms.network;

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
import com.zenvobex.mobile.bean.ModelBase;
import com.zenvobex.mobile.network.response.ResponseList;
import com.zenvobex.mobile.network.response.ResponseObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AirInterface {

    /**
     * <p>
     * 获取默认地区信息
     * </p>
     *
     * @param userId 当前用户id
     */
    @GET("/agms/web/mobile/getDefaultArea")
    Call<ResponseObject<ModelAreaBase>> getDefaultArea(@Query("userId") String userId, @Query("type") String type);

    /**
     * <p>
     * 获取用户收藏了的地区
     * </p>
     *
     * @param userId 当前用户id
     */
    @GET("/agms/web/mobile/getAreaCollected")
    Call<ResponseList<ModelAreaInfoBase>> getAreaCollected(@Query("userId") String userId, @Query("type") String type);

    /**
     * <p>
     * 搜索或获取地区选择列表
     * </p>
     *
     * @param keyword 搜索关键字
     * @param userId  当前用户id
     */
    @GET("/agms/web/mobile/getAreaList")
    Call<ResponseObject<ModelArea>> getAreaList(@Query("keyword") String keyword, @Query("type") String type,
                                                @Query("level") String level, @Query("userId") String userId);

    /**
     * <p>
     * 监测点排名
     * </p>
     *
     * @param areaId 查询的地区id
     * @param userId 当前用户id
     */
    @GET("/agms/web/mobile/getRankList")
    Call<ResponseList<ModelRank>> getRankList(@Query("id") String areaId, @Query("userId") String userId,
                                              @Query("type") String type, @Query("cityType") String cityType,
                                              @Query("siteType") String siteType, @Query("gridLevel") String gridLevel,
                                              @Query("factor") String factor, @Query("sort") String sort,
                                              @Query("dateType") String dateType, @Query("time") String time);

    /**
     * <p>
     * 收藏地区
     * </p>
     *
     * @param areaId 地区id
     * @param userId 当前用户id
     */
    @GET("/agms/web/mobile/collectArea")
    Call<ResponseObject<String>> collectArea(@Query("id") String areaId, @Query("collect") String collect,
                                             @Query("userId") String userId, @Query("type") String type);

    /**
     * <p>
     * 获取地区概要
     * </p>
     *
     * @param areaId 地区id
     * @param userId 当前用户id
     */
    @GET("/agms/web/mobile/getAreaManagerInfo")
    Call<ResponseObject<ModelAreaManagerInfo>> getAreaManagerInfo(@Query("id") String areaId, @Query("userId") String userId,
                                                                   @Query("type") String type);

    /**
     * <p>
     * 获取地区详情
     * </p>
     *
     * @param areaId 地区id
     * @param userId 当前用户id
     */
    @GET("/agms/web/mobile/getAreaDetailInfo")
    Call<ResponseObject<ModelAreaInfoDetail>> getAreaDetailInfo(@Query("id") String areaId, @Query("userId") String userId,
                                                                 @Query("type") String type);

    /**
     * 主要监测因子占比
     *
     * @param areaId 地区id
     * @param userId 当前用户id
     */
    @GET("/agms/web/mobile/getChieflyPercent")
    Call<ResponseObject<ModelFactorPercentDto>> getChieflyPercent(@Query("id") String areaId, @Query("dateType") String dateType,
                                                                   @Query("userId") String userId, @Query("type") String type);

    /**
     * Fetches wind rose data for an area from the getModelWindRose path, which does not match the
     * method name. Its parameter order is id, userId, dateType, type. It returns a ResponseList
     * with one ModelWindRose per entry, unlike the percentage endpoints around it, which return a
     * single ResponseObject.
     */
    @GET("/agms/web/mobile/getModelWindRose")
    Call<ResponseList<ModelWindRose>> getWindRoseList(@Query("id") String areaId, @Query("userId") String userId,
                                                      @Query("dateType") String dateType, @Query("type") String type);

    /**
     * <p>
     * 监测因子获取
     * </p>
     *
     * @param areaId 地区id
     * @param userId 当前用户id
     */
    @GET("/agms/web/mobile/getFactorList")
    Call<ResponseList<ModelFactor>> getFactorList(@Query("id") String areaId, @Query("type") String type,
                                                   @Query("userId") String userId);

    /**
     * 污染物占比
     *
     * @param areaId 地区id
     * @param userId 当前用户id
     */
    @GET("/agms/web/mobile/getPollutantPercent")
    Call<ResponseObject<ModelFactorPercentDto>> getPollutantPercent(@Query("id") String areaId, @Query("dataType") String dataType,
                                                                     @Query("dateType") String dateType, @Query("userId") String userId,
                                                                     @Query("type") String type);

    /**
     * 获取监测点列表
     *
     * @param areaId 地区id
     * @param userId 当前用户id
     */
    @GET("/agms/web/mobile/getMonitorList")
    Call<ResponseList<ModelAreaInfoBase>> getMonitorList(@Query("id") String areaId, @Query("type") String type,
                                                          @Query("userId") String userId);

    /**
     * 因子历史数据
     *
     * @param areaId 地区id
     * @param factor 查询的因子
     * @param userId 当前用户id
     */
    @GET("/agms/web/mobile/getFactorHistory")
    Call<ResponseObject<ModelFactorHistoryDto>> getFactorHistory(@Query("id") String areaId, @Query("dataType") String dataType,
                                                                  @Query("dateType") String dateType, @Query("factor") String factor,
                                                                  @Query("userId") String userId, @Query("type") String type);

    /**
     * 同环比数据
     *
     * @param areaId   地区id
     * @param factorId 查询的因子（单个）
     * @param currTime 当前时间
     */
    @GET("/agms/web/mobile/v1/tb-hb-datas")
    Call<ResponseObject<ModelCompareDataDto>> getCompareData(@Query("id") String areaId, @Query("type") String type,
                                                              @Query("factorId") String factorId, @Query("dateType") String dateType,
                                                              @Query("currTime") String currTime);

    //数据采集相关

    /**
     * 获取部门列表
     */
    @GET("/agms/web/mobile/department-list")
    Call<ResponseList<SelectModel>> getDepartmentList();

    /**
     * 获取事件等级数据成员
     */
    @GET("/agms/web/mobile/event-level-list")
    Call<ResponseList<SelectModel>> getEventLevelList();

    /**
     * 获取事件类型数据成员
     */
    @GET("/agms/web/mobile/event-type-list")
    Call<ResponseList<SelectModel>> getEventTypeList();

    /**
     * 获取网格信息
     */
    @GET("/agms/web/mobile/grid-info-location")
    Call<ResponseList<ModelGridInfo>> getGridInfo(@Query("longitude") String longitude, @Query("latitude") String latitude,
                                                   @Query("userId") String userId);

    /**
     * 提交事件信息
     */
    @POST("/agms/web/mobile/add-pollute-event")
    Call<ResponseObject<Boolean>> addEvent(@Body ModelAddEvent addEvent);

    /**
     * 获取事件列表
     */
    @GET("/agms/web/mobile/pollution-monitoring-incident")
    Call<ResponseList<ModelAlarm>> getAlarmList(@Query("type") String type, @Query("status") String status,
                                                 @Query("userId") String userId, @Query("pageNum") int pageNum,
                                                 @Query("pageSize") int pageSize);

    /**
     * 获取事件详情列表
     */
    @GET("/agms/web/mobile/pollute-event-detail")
    Call<ResponseList<ModelPatInfo>> getEventDeatil(@Query("id") String eventId);

    /**
     * 获取告警详情列表
     */
    @GET("/agms/web/mobile/alarm-event-detail")
    Call<ResponseList<ModelPatInfo>> getAlarmDeatil(@Query("id") String alarmId);

    /**
     * 提交告警处理信息
     */
    @POST("/agms/web/mobile/handle-alarm")
    Call<ResponseObject<Boolean>> dealAlarm(@Body ModelPatInfo modelPatInfo);

    /**
     * 提交事件处理信息
     */
    @POST("/agms/web/mobile/handle-event")
    Call<ResponseObject<Boolean>> dealEvent(@Body ModelPatInfo modelPatInfo);

    /**
     * 获取站点监测类型
     */
    @GET("/agms/web/mobile/v1/dicts/site-monitoring-types")
    Call<ResponseList<ModelBase>> getSiteType();

    /**
     * 获取网格下的站点列表
     */
    @GET("/agms/web/mobile/v1.0/getSiteListByGrid")
    Call<ResponseList<ModelSiteData>> siteListByGrid(@Query("gridId") String gridId, @Query("typeId") String typeId,
                                                     @Query("keyword") String keyword, @Query("isHours") String isHours);
}
