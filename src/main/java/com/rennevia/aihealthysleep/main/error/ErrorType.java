package com.rennevia.aihealthysleep.main.error;

/**
 * MessageMainFragment passes NoData together with its retry click handler.
 */
public enum ErrorType {
    None,// 隐藏错误布局
    NetWork, // 网络错误
    NoData,//没有数据
    NoDataText,//显示没有记录
}
