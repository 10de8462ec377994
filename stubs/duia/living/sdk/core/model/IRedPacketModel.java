package duia.living.sdk.core.model;

import java.util.ArrayList;

import duia.living.sdk.core.net.LivingMVPModelCallbacks;

/**
 * Stand-in for the live SDK's IRedPacketModel (not served): the red packet requests of a room.
 */
public interface IRedPacketModel {

    void getRecordDetail(String redpacketRecordId, String roomId, LivingMVPModelCallbacks<ArrayList<RedpacketRecordDetailEntity>> callbacks);

    void getRedpacketStatus(String roomId, LivingMVPModelCallbacks<RedpacketStatusEntity> callbacks);

    void receiveRedpack(String userName, long sku, String skuName, int relationType, int courseType, String name,
                        String redpacketRecordDetail, LivingMVPModelCallbacks<RedpacketReceiveEntity> callbacks);
}
