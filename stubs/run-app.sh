#!/usr/bin/env bash
# Starts the lead server stand-in, launches the app under Robolectric against it, stops the server.
set -eu
cd "$(dirname "$0")/.."
port=${PORT:-8080}
java stubs/leadserver/LeadServer.java "$port" &
server=$!
trap 'kill $server' EXIT
for _ in $(seq 50); do
  (exec 3<>/dev/tcp/127.0.0.1/"$port") 2>/dev/null && break
  sleep 0.2
done
mvn -B test -Dtest=LaunchApp -Dleadservice.server="http://127.0.0.1:$port"
