#!/usr/bin/env bash
# Starts the app: the stand-in version server (stubs/VersionServer.java) on this machine, serving
# the built resource package as the new APK, then the launcher activity in Robolectric against it.
# The argument is the latest version that the server announces (default 1.1; the app is 1.0).
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target
java stubs/VersionServer.java 8090 "${1:-1.1}" target/resources.ap_ > target/version-server.log 2>&1 &
server=$!
trap 'kill $server' EXIT
until grep -q listening target/version-server.log; do
    kill -0 $server || { cat target/version-server.log; exit 1; }
    sleep 0.2
done
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false | grep -v ResourceType
