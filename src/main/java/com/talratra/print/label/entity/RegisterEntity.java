package com.talratra.print.label.entity;

import api.ApiResult;

/**
 * Answer to registering an account.
 */
public class RegisterEntity extends ApiResult {

}
