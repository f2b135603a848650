package com.hp.systinet.sc.userevent;

public enum Importance {
    ALL, IMPORTANT
}
