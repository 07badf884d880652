/*
 * Lets a bound client fetch the service's RabbitMQ connection and channel.
 */
package com.peldadex.app.service;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;

public interface Iservice {
    public Connection callGetConn();
    public Channel callGetChannel();
}
