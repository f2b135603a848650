package com.hp.systinet.userevent;

public enum PrincipalType {
    USER, GROUP, ROLE
}
