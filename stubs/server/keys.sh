#!/bin/sh
# Server stand-in (test only): makes the TLS key of the stand-in server and a trust store that trusts it.
# usage: sh stubs/server/keys.sh <buildDir>  ->  <buildDir>/server.p12 and <buildDir>/trust.p12 (password changeit)
set -e
dir=$1
[ -f "$dir/server.p12" ] && [ -f "$dir/trust.p12" ] && exit 0
mkdir -p "$dir"
rm -f "$dir/server.p12" "$dir/trust.p12" "$dir/server.crt"
keytool -genkeypair -noprompt -alias server -keyalg RSA -keysize 2048 -validity 3650 \
	-dname "CN=www.carwash.example" -ext SAN=dns:www.carwash.example,dns:www.parking.example,dns:www.charging.example,dns:www.server.example,dns:www.app.example,dns:www.app-server.example,dns:www.parkservice.example,dns:www.parking-service.example,dns:www.parking-pay.example,dns:api.parking.example,dns:api.example,dns:localhost,ip:127.0.0.1 \
	-storetype PKCS12 -keystore "$dir/server.p12" -storepass changeit -keypass changeit
keytool -exportcert -rfc -noprompt -alias server -keystore "$dir/server.p12" -storepass changeit -file "$dir/server.crt"
java_home=$(dirname "$(dirname "$(readlink -f "$(command -v keytool)")")")
keytool -importkeystore -noprompt -srckeystore "$java_home/lib/security/cacerts" -srcstorepass changeit \
	-destkeystore "$dir/trust.p12" -deststoretype PKCS12 -deststorepass changeit >/dev/null 2>&1
keytool -importcert -noprompt -alias stubserver -file "$dir/server.crt" -keystore "$dir/trust.p12" \
	-storetype PKCS12 -storepass changeit
