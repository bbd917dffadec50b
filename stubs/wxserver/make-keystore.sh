#!/bin/bash
# Makes the server stand-in's TLS key (wxserver.p12) and a trust store holding its certificate
# (wxtrust.p12) for the test JVM, anew when this script is newer than them.
# Arguments: the build folder and the store password.
set -e
dir="$1"; pass="$2"
mkdir -p "$dir"
[ "$dir/wxtrust.p12" -nt "$0" ] && exit 0
rm -f "$dir/wxserver.p12" "$dir/wxtrust.p12"
keytool -genkeypair -noprompt -alias wxserver -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=api.weixin.qq.com" -ext "SAN=dns:api.weixin.qq.com,dns:api.mch.weixin.qq.com,dns:wxconfig.example,dns:localhost" \
  -storetype PKCS12 -keystore "$dir/wxserver.p12" -storepass "$pass" -keypass "$pass"
keytool -exportcert -noprompt -alias wxserver -keystore "$dir/wxserver.p12" -storepass "$pass" -file "$dir/wxserver.cer"
keytool -importcert -noprompt -alias wxserver -file "$dir/wxserver.cer" \
  -storetype PKCS12 -keystore "$dir/wxtrust.p12" -storepass "$pass"
