#!/bin/bash
# The start: builds, starts the backend stand-in and the MQTT broker, then boots the app under Robolectric.
set -e
cd "$(dirname "$0")"
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test
command -v mosquitto >/dev/null && { mosquitto -p 1883 >target/mosquitto.log 2>&1 & broker=$!; }
java -cp "target/test-classes:$(cat target/cp.txt)" stubserver.Server 18080 stubs/server/seed.json >target/server.log 2>&1 &
server=$!
trap 'kill $server $broker 2>/dev/null' EXIT
sleep 2
mvn -B -q surefire:test -Dtest=AppStart -DtrimStackTrace=false | grep -v '^\[' || true
