/*
 * Keeps one RabbitMQ connection open for the logged-in user and turns each incoming chat or
 * consultation message into an update of the matching summary row in the app's content providers.
 * onCreate configures the ConnectionFactory and then starts a background thread that connects,
 * declares a per-session queue bound to amq.topic, and registers a consumer. The connection and
 * channel that thread opens are kept in fields, which the binder hands to bound clients. Each
 * delivery is parsed as JSON, routed by its type field, checked against the stored msg_id to skip
 * repeats, and written with a provider update that also sets the unread-count flag on
 * NfuApplication.
 */
package com.peldadex.app.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.peldadex.app.NfuApplication;
import com.peldadex.app.bean.MsgCutBean;
import com.peldadex.app.bean.RMqMsg;
import com.peldadex.app.custom.Config;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;

import java.io.IOException;
import java.util.List;

public class MqService extends Service {

    /**
     * Created in the constructor so that mqConnectionFactory can configure it before any
     * connection is made.
     */
    private ConnectionFactory factory;
    /**
     * Written by the subscribe thread and read by the binder and onDestroy; it stays null until
     * that thread has connected, and remains null if connecting fails.
     */
    private Connection conn;
    private Channel channel;

    public MqService() {
        super();
        factory = new ConnectionFactory();
    }

    /**
     * Gives a bound client the live connection and channel. Both calls return whatever the fields
     * hold at that moment, so they return null if the subscribe thread has not connected yet or
     * has failed.
     */
    private class MyBinder extends Binder implements Iservice{
        @Override
        public Connection callGetConn() {
            return getConn();
        }

        //获得远程调用的channel
        @Override
        public Channel callGetChannel() {
            return getChannel();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is made for each bind, but every binder reads the same service fields, so
        // all clients see the same connection.
        return new MyBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The factory must be configured before mqSubscribe starts its thread, because that thread
        // calls newConnection on it straight away.
        mqConnectionFactory();
        mqSubscribe();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    @Override
    public void onDestroy() {
        // Closing the connection also closes its channel; it is done off the main thread because
        // it is network I/O.
        final Connection oldConn = conn;
        new Thread(){
            public void run(){
                try{
                    if(oldConn!=null){
                        oldConn.close();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }.start();
        super.onDestroy();
    }

    /**
     * 自定义工厂配置
     */
    public void mqConnectionFactory() {
        // Broker settings: a fixed account and virtual host, the host taken from Config, and the
        // standard AMQP port 5672.
        factory.setUsername("simple");
        factory.setPassword("YOUR_RABBITMQ_PASSWORD");
        factory.setVirtualHost("simple");
        factory.setHost(Config.RABBITMQ_IP);
        factory.setPort(5672);
        // With automatic recovery the client reconnects after a network failure and restores the
        // exchange, queue, binding and consumer itself, without this code running again.
        factory.setAutomaticRecoveryEnabled(true);
    }

    /**
     * The connect-and-consume work runs on a new thread because the client's calls block on
     * network I/O, which must not run on Android's main thread.
     */
    public void mqSubscribe(){

        new Thread(){
            public void run(){
                try{
                    // Any earlier channel and connection are closed first, so calling this again
                    // replaces them instead of leaving the old ones open.
                    if(channel!=null){
                        channel.close();
                    }
                    if(conn!=null){
                        conn.close();
                    }

                    conn = factory.newConnection();
                    channel = conn.createChannel();
                    // mRLoginResult must already be set when the service is created; if it is not,
                    // this throws, and the catch below logs it and stops the service.
                    String user_queue = ((NfuApplication) getApplication()).mRLoginResult.getUser_queue();
                    // Math.floor returns a double, so the suffix keeps a ".0". With user_queue
                    // "u42" and Math.random() giving 0.12345, the name is "u42.1234.0". Two
                    // sessions of the same user therefore usually get different queues.
                    String queueName = user_queue + "." + Math.floor(Math.random() * 10000);

                    //申明交换器
                    channel.exchangeDeclare("amq.topic", "topic",true);
                    //申明队列
                    channel.queueDeclare(queueName , true , false ,true ,  null);
                    //绑定路由键
                    channel.queueBind(queueName , "amq.topic" , user_queue + ".*");

                    String user_id = ((NfuApplication) getApplication()).mRLoginResult.getUser_id();

                    // handleDelivery runs on the client library's consumer thread, one delivery at
                    // a time for this channel, so the provider queries and updates below stay off
                    // the main thread.
                    DefaultConsumer consumer = new DefaultConsumer(channel) {

                        @Override
                        public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) throws IOException {
                            super.handleDelivery(consumerTag, envelope, properties, body);
                            // The body is decoded with the platform's default charset.
                            String json = new String(body);
                            //接收 聊天消息
                            RMqMsg im_msg = JSON.parseObject(json , RMqMsg.class);
                            System.out.println("收到聊天消息：" + json);
                            if(im_msg != null){
                                // Type "0" is a chat message, and is_seller picks its summary row.
                                // A value of "0" reads row _id 1 and writes through update_buyer,
                                // and "1" uses row _id 2 and update_seller. For any other value
                                // the cursor stays null and nothing is written.
                                if( im_msg.getType().equals("0")){//是聊天消息
                                    Uri buyerOrSeller = Uri.parse("content://com.peldadex.chat.log.provider/query");
                                    Cursor cursorBuyerOrSeller = null;
                                    if (im_msg.getIs_seller().equals("0")) {
                                        cursorBuyerOrSeller = getContentResolver().query(buyerOrSeller, null, "_id=?", new String[]{"1"}, null);
                                    }
                                    if (im_msg.getIs_seller().equals("1")) {
                                        cursorBuyerOrSeller = getContentResolver().query(buyerOrSeller, null, "_id=?", new String[]{"2"}, null);
                                    }
                                    if(cursorBuyerOrSeller != null && cursorBuyerOrSeller.getCount() > 0){
                                        while(cursorBuyerOrSeller.moveToNext()){
                                            String msg_id = cursorBuyerOrSeller.getString(cursorBuyerOrSeller.getColumnIndex("msg_id"));
                                            // The row's stored msg_id is compared with the
                                            // incoming one, so a message delivered twice updates
                                            // the row only once. A row that has no msg_id yet
                                            // always takes the update.
                                            if (msg_id == null || !msg_id.equals(im_msg.getMsg_id())) {
                                                Uri insertUri = null;
                                                String listId = null;
                                                if (im_msg.getIs_seller().equals("0")) {
                                                    insertUri = Uri.parse("content://com.peldadex.chat.log.provider/update_buyer");
                                                    listId = "1";
                                                }if (im_msg.getIs_seller().equals("1")) {
                                                    insertUri = Uri.parse("content://com.peldadex.chat.log.provider/update_seller");
                                                    listId = "2";
                                                }
                                                ContentValues values = new ContentValues();
                                                values.put("order_id", im_msg.getOrder_id());
                                                values.put("msg", im_msg.getMsg());
                                                values.put("add_time", im_msg.getAdd_time());
                                                values.put("type", im_msg.getType());
                                                values.put("is_friend", 1);
                                                values.put("msg_id", im_msg.getMsg_id());
                                                // When content_4_app is present it is a JSON array
                                                // of parts. The raw array is stored in content_app,
                                                // and msg and type are overwritten part by part in
                                                // order, so the last part's values are the ones
                                                // written. Without it, content_app repeats the plain
                                                // msg.
                                                if (im_msg.getContent_4_app() != null) {
                                                    values.put("content_app", im_msg.getContent_4_app());
                                                    List<MsgCutBean> imgs = JSON.parseArray(im_msg.getContent_4_app(), MsgCutBean.class);
                                                    for (int i = 0; i < imgs.size(); i++) {
                                                        values.put("msg", imgs.get(i).getMsg());
                                                        values.put("type", imgs.get(i).getIs_img());
                                                        if (imgs.get(i).getIs_img().equals("0")) {
                                                            values.put("msg", imgs.get(i).getMsg());
                                                        }
                                                    }
                                                } else {
                                                    values.put("content_app", im_msg.getMsg());
                                                }
                                                // Runs once for each cursor row that passed the
                                                // msg_id check, with the chosen row's _id as the
                                                // only selection argument.
                                                getContentResolver().update(insertUri, values, "_id=?", new String[]{listId});
                                                NfuApplication.isNeedGetNotReadCount = true;
                                            }
                                        }
                                    }
                                    // The cursor is closed whether or not anything matched.
                                    if (cursorBuyerOrSeller != null) {
                                        cursorBuyerOrSeller.close();
                                    }
                                }

                                // Type "-1" is a consultation message. It is handled like a chat
                                // message, but through the consult provider, with to_seller
                                // choosing row 1 or 2. The update also stores goods_id and the
                                // sender, recipient, relation and avatar fields.
                                if (im_msg.getType().equals("-1")) {//咨询消息
                                    Uri buyerOrSeller_consult = Uri.parse("content://com.peldadex.consult.log.provider/query");
                                    Cursor cursorBuyerOrSeller_consult = null;
                                    if (im_msg.getTo_seller().equals("0")) {
                                        cursorBuyerOrSeller_consult = getContentResolver().query(buyerOrSeller_consult, null, "_id=?", new String[]{"1"}, null);
                                    }
                                    if (im_msg.getTo_seller().equals("1")) {
                                        cursorBuyerOrSeller_consult = getContentResolver().query(buyerOrSeller_consult, null, "_id=?", new String[]{"2"}, null);
                                    }
                                    if (cursorBuyerOrSeller_consult != null && cursorBuyerOrSeller_consult.getCount() > 0) {

                                        while (cursorBuyerOrSeller_consult.moveToNext()) {

                                            String msg_id_consult = cursorBuyerOrSeller_consult.getString(cursorBuyerOrSeller_consult.getColumnIndex("msg_id"));
                                            // This is the same repeat check as in the chat branch,
                                            // using the row's msg_id.
                                            if (!msg_id_consult.equals(im_msg.getMsg_id()) ) {

                                                Uri insertUri = null;
                                                String listId = null;
                                                if (im_msg.getTo_seller().equals("0")) {
                                                    insertUri = Uri.parse("content://com.peldadex.consult.log.provider/update_buyer");
                                                    listId = "1";
                                                }
                                                if (im_msg.getTo_seller().equals("1")) {
                                                    insertUri = Uri.parse("content://com.peldadex.consult.log.provider/update_seller");
                                                    listId = "2";
                                                }
                                                ContentValues values_consult = new ContentValues();
                                                values_consult.put("goods_id", im_msg.getGoods_id());
                                                values_consult.put("msg", im_msg.getMsg());
                                                values_consult.put("add_time", im_msg.getAdd_time());
                                                values_consult.put("type", im_msg.getType());
                                                values_consult.put("is_friend", 1);

                                                values_consult.put("user_name", im_msg.getUser_name());
                                                values_consult.put("send_user_id", im_msg.getSend_user_id());
                                                values_consult.put("to_user_id", im_msg.getTo_user_id());
                                                values_consult.put("relation_id", im_msg.getRelation_id());
                                                values_consult.put("user_avatar", im_msg.getUser_avatar());
                                                values_consult.put("msg_id", im_msg.getMsg_id());

                                                // content_4_app is handled as in the chat branch:
                                                // the raw array is kept, and the last part's msg and
                                                // type are written.
                                                if (im_msg.getContent_4_app() != null) {
                                                    values_consult.put("content_app", im_msg.getContent_4_app());
                                                    List<MsgCutBean> imgs_consult = JSON.parseArray(im_msg.getContent_4_app(), MsgCutBean.class);
                                                    for (int i = 0; i < imgs_consult.size(); i++) {
                                                        values_consult.put("msg", imgs_consult.get(i).getMsg());
                                                        values_consult.put("type", imgs_consult.get(i).getIs_img());
                                                        if (imgs_consult.get(i).getIs_img().equals("0")) {
                                                            values_consult.put("msg", imgs_consult.get(i).getMsg());
                                                        }

                                                    }
                                                } else {
                                                    values_consult.put("content_app", im_msg.getMsg());
                                                }

                                                getContentResolver().update(insertUri, values_consult, "_id=?", new String[]{listId});
                                                NfuApplication.isNeedGetNotReadCount = true;
                                            }
                                        }
                                    }
                                    if (cursorBuyerOrSeller_consult != null) {
                                        cursorBuyerOrSeller_consult.close();
                                    }
                                }
                            }
                        }

                    };

                    System.out.println("rabbitmq msg receiver ....");
                    // autoAck is true, so the broker treats each message as done once it is sent
                    // and does not redeliver it if handleDelivery throws. basicConsume returns
                    // after registering the consumer, so this thread ends here while deliveries
                    // keep arriving on the library's threads.
                    channel.basicConsume(queueName, true, consumer);

                }catch (Exception e){
                    // Any failure here, whether connecting, reading the login result or declaring,
                    // ends the thread after logging, and the service stops, so that the next start
                    // (at launch or login) creates it again and makes a new attempt.
                    System.out.println("rabbitmq.....");
                    e.printStackTrace();
                    stopSelf();
                }
            }
        }.start();

    }

    //获得与远程连接的连接
    public Connection getConn(){
        // Returns null until the subscribe thread has connected.
        return conn;
    }

    //获得与远程连接的channel
    public Channel getChannel(){
        return channel;
    }
}
