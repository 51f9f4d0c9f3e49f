#!/usr/bin/env bash
# Starts the Andover Infinity controller stand-in (a device stand-in, not the real controller) in the foreground:
# socat makes a raw pty pair, /tmp/ttyInfinity for the station and /tmp/ttyInfinityCtl for the stand-in,
# which runs on its end with the data file given (default: stubs/infinity/infinity.txt).
# Usage: stubs/infinity/run.sh [DATAFILE]   (lines typed on standard input run as controller commands)
set -eu
here="$(cd "$(dirname "$0")" && pwd)"
data="${1:-$here/infinity.txt}"
station="${INFINITY_TTY:-/tmp/ttyInfinity}"
ctl="${INFINITY_CTL_TTY:-/tmp/ttyInfinityCtl}"
command -v socat >/dev/null || { echo "socat is missing: apt-get install socat" >&2; exit 1; }
[ -r "$data" ] || { echo "no data file $data" >&2; exit 1; }
rm -f "$station" "$ctl"
socat pty,raw,echo=0,link="$station" pty,raw,echo=0,link="$ctl" &
socat_pid=$!
java_pid=
trap 'kill $java_pid $socat_pid 2>/dev/null; wait 2>/dev/null; rm -f "$station" "$ctl"' EXIT
trap 'exit 130' INT
trap 'exit 143' TERM
for _ in $(seq 100); do [ -e "$station" ] && [ -e "$ctl" ] && break; sleep 0.1; done
[ -e "$ctl" ] || { echo "socat made no pty pair" >&2; exit 1; }
java "$here/InfinityController.java" "$data" "$ctl" <&0 &
java_pid=$!
wait $java_pid
