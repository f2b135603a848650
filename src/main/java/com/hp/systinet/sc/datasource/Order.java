package com.hp.systinet.sc.datasource;

public class Order {

    public enum Direction {
        ASC, DESC
    }

    private final String column;
    private final Direction direction;

    public Order(String column, Direction direction) {
        this.column = column;
        this.direction = direction;
    }

    public String getColumn() {
        return column;
    }

    public Direction getDirection() {
        return direction;
    }
}
