#!/usr/bin/env bash
# Installs, starts and configures the RabbitMQ broker on 127.0.0.1:5672 the way service/MqService
# connects: virtual host "simple", user "simple" with the password written in MqService.
set -euo pipefail
if ! command -v rabbitmq-server >/dev/null; then
  apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q rabbitmq-server
fi
if ! rabbitmqctl -q status >/dev/null 2>&1; then
  RABBITMQ_NODE_IP_ADDRESS=127.0.0.1 rabbitmq-server -detached
  for i in $(seq 60); do rabbitmqctl -q status >/dev/null 2>&1 && break; sleep 1; done
  rabbitmqctl -q await_startup
fi
rabbitmqctl -q add_vhost simple 2>/dev/null || true
rabbitmqctl -q add_user simple YOUR_RABBITMQ_PASSWORD 2>/dev/null || rabbitmqctl -q change_password simple YOUR_RABBITMQ_PASSWORD
rabbitmqctl -q set_permissions -p simple simple '.*' '.*' '.*'
