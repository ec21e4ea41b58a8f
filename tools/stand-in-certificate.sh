#!/usr/bin/env bash
# Makes a certificate for this build's run of the company server stand-in (stubs/companyserver):
# the server's key store, and a trust store that the test and start JVMs are pointed at.
set -euo pipefail
dir="$1/target/stand-in"
rm -rf "$dir" && mkdir -p "$dir"
keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 30 -dname CN=localhost \
    -ext san=dns:localhost -keystore "$dir/keystore.p12" -storetype PKCS12 -storepass changeit \
    -keypass changeit 2>/dev/null
keytool -exportcert -alias stand-in -keystore "$dir/keystore.p12" -storepass changeit \
    -file "$dir/stand-in.cer" 2>/dev/null
keytool -importcert -noprompt -alias stand-in -file "$dir/stand-in.cer" \
    -keystore "$dir/truststore.p12" -storetype PKCS12 -storepass changeit >/dev/null 2>&1
