#!/usr/bin/env bash
# Runs one job of the example station against the controller on /tmp/ttyInfinity (see README).
# Usage: example/station.sh [--port PATH] [--user NAME] [--password PW] JOB [ARGS...]
set -eu
root="$(cd "$(dirname "$0")/.." && pwd)"
cd "$root"
mvn -B -q -Dstyle.color=never compile >&2
jar="$HOME/.m2/repository/com/fazecast/jSerialComm/2.11.4/jSerialComm-2.11.4.jar"
exec java -Dbaja.home="${BAJA_HOME:-$root/station}" -cp "target/classes:$jar" InfinityStation "$@"
