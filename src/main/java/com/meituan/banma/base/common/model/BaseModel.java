package com.meituan.banma.base.common.model;

/** The base packages' model: the errand model, which posts its results on the app's bus. */
public class BaseModel extends com.meituan.banma.errand.common.model.BaseModel {
}
