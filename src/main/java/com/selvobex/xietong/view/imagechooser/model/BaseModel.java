package com.selvobex.xietong.view.imagechooser.model;

/**
 * 数据对象基类
 */
public class BaseModel{

}
