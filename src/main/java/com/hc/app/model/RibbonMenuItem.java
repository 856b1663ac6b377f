package com.hc.app.model;

/**
 * 侧滑菜单的一项（只用作列表的元素类型）
 */
public class RibbonMenuItem {
}
