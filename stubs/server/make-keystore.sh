#!/bin/sh
# Makes the server stand-in's self-signed TLS key and certificate (PKCS12), naming every host of
# stubs/server/hosts in its SAN. The app's JVM trusts the same file (javax.net.ssl.trustStore).
# Usage: make-keystore.sh OUTPUT.p12 [STOREPASS]   (STOREPASS defaults to changeit)
set -e
out=$1
pass=${2:-changeit}
[ -n "$out" ] || { echo "usage: $0 OUTPUT.p12 [STOREPASS]" >&2; exit 2; }
san=$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) printf ",dns:%s", $i }' "$(dirname "$0")/hosts")
mkdir -p "$(dirname "$out")"
rm -f "$out"
keytool -genkeypair -alias stubserver -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stubserver \
    -storetype PKCS12 -keystore "$out" -storepass "$pass" -keypass "$pass" -ext "SAN=ip:127.0.0.1$san"
