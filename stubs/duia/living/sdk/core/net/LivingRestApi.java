package duia.living.sdk.core.net;

import com.evdanix.tool_core.net.BaseModel;

import java.util.ArrayList;

import duia.living.sdk.core.model.RedpacketReceiveEntity;
import duia.living.sdk.core.model.RedpacketRecordDetailEntity;
import duia.living.sdk.core.model.RedpacketStatusEntity;
import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Stand-in for the live SDK's LivingRestApi (not served): the live module's Retrofit calls, watch
 * time (AI host) and red packets (red packet host).
 */
public interface LivingRestApi {

    @POST("living/polling")
    Observable<BaseModel<String>> pollingLivingVideo(@Body RequestBody body);

    @FormUrlEncoded
    @POST("redpacket/getRecordDetail")
    Observable<BaseModel<ArrayList<RedpacketRecordDetailEntity>>> getRecordDetail(@Field("redpacketRecordId") String redpacketRecordId, @Field("roomId") String roomId);

    @FormUrlEncoded
    @POST("redpacket/getStatus")
    Observable<BaseModel<RedpacketStatusEntity>> getRedpacketStatus(@Field("roomId") String roomId);

    @FormUrlEncoded
    @POST("redpacket/receive")
    Observable<BaseModel<RedpacketReceiveEntity>> getReceiveRedpack(@Field("userName") String userName, @Field("sku") long sku,
                                                                    @Field("skuName") String skuName, @Field("relationType") int relationType,
                                                                    @Field("courseType") int courseType, @Field("name") String name,
                                                                    @Field("redpacketRecordDetail") String redpacketRecordDetail);
}
