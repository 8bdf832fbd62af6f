package com.talratra.print.label.entity.event;

//首页刷新使用
public class HomePageRefreshEvent {
}
