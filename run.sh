#!/usr/bin/env bash
# Start command: starts the feed stand-in (stubs/FeedServer.java) on loopback with its data file,
# then JalriRo under Robolectric, its host here (src/test/java/com/jalriro/app/StartApp.kt), with
# every request of the app pointed at the stand-in. Each argument is a step (the README tells them):
#   tap:TEXT   type:LABEL=TEXT   slide:TITLE=VALUE   location:LAT,LON   alert   backup   restart
#   wait:SECONDS   back   grant
# e.g. ./run.sh "tap:I Understand" "tap:Allow Notifications" grant "tap:Skip" "tap:Skip" "tap:Done" wait:5
# Screenshots go to target/screens/.
set -euo pipefail
cd "$(dirname "$0")"
port=${FEED_PORT:-8099}
java stubs/FeedServer.java "$port" "${FEED_DATA:-stubs/events.txt}" "${GSIN_KEY:-test-key}" &
stub=$!
trap 'kill $stub 2>/dev/null' EXIT
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip
fi
mvn -B -q -f android-libs/pom.xml install
steps=""
for step in "$@"; do steps="$steps$step;;"; done
mvn -B -q clean test-compile surefire:test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Djalriro.steps="$steps" -Djalriro.feedBaseUrl="http://127.0.0.1:$port/" \
  -Djalriro.probeAddress="127.0.0.1:$port" -Djalriro.screenshots="$PWD/target/screens"
