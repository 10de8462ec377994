/*
 * A Serializable holder for a room's id, name and description strings, each null until set.
 * CCInteractBean keeps one in its room field, so this class must stay Serializable for that bean's
 * default serialization to succeed when room is non-null.
 */
package com.bokecc.sskt.base.bean;

import java.io.Serializable;

public class Room implements Serializable{

    private String roomId;
    private String roomName;
    private String roomDesc;


    public String getRoomDesc() {
        return roomDesc;
    }

    public String getRoomId() {
        return roomId;
    }


    public String getRoomName() {
        return roomName;
    }


    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
