package com.zenvobex.mobile.agms.model;

import com.zenvobex.mobile.bean.ModelUser;

/**
 * 登录用户信息
 */
public class ModelUserInfo extends ModelUser {
}
