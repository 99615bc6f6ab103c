package com.zenvobex.mobile.agms.model;

import com.zenvobex.mobile.bean.ModelBase;

/**
 * 监测因子
 */
public class ModelFactor extends ModelBase {
}
