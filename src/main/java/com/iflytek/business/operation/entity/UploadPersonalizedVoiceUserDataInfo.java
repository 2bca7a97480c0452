package com.iflytek.business.operation.entity;

public class UploadPersonalizedVoiceUserDataInfo extends BasicInfo {
}
