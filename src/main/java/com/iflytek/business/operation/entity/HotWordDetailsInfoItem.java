package com.iflytek.business.operation.entity;

import java.io.Serializable;

public class HotWordDetailsInfoItem implements Serializable {
}
