package com.iflytek.business.operation.entity;

import java.io.Serializable;

public class NetworkClassDictInfoItem implements Serializable {
}
