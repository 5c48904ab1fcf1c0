#!/usr/bin/env bash
# Starts a screen under Robolectric and prints what it shows:
#   ./start.sh [Screen] [key=value ...]     (default: the manifest's launcher; run ./build.sh once first)
set -euo pipefail
cd "$(dirname "$0")"
screen=${1:-}; [ $# -gt 0 ] && shift
exec mvn -B -q surefire:test -Dtest=Start -Dscreen="$screen" -Dextras="$*" -DtrimStackTrace=false
