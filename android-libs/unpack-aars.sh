#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to $1/aars: the classes of the app's
# libraries into $1/classes, the test side's into $1/testlib-classes, and each AAR's res/ and
# AndroidManifest.xml into $1/aar/<name>/, with its values rewritten into what aapt1 reads.
set -euo pipefail
target=$1
rm -rf "$target/aar" "$target/testlib-classes"
mkdir -p "$target/aar" "$target/classes" "$target/testlib-classes"
for aar in "$target"/aars/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$target/aars/main/$name.aar" ]; then out="$target/classes"; else out="$target/testlib-classes"; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$out"
  done
  rm -rf "$dir"/classes.jar "$dir"/libs "$dir"/jni
done
for out in "$target"/classes "$target"/testlib-classes; do
  rm -rf "$out"/module-info.class "$out"/META-INF/versions "$out"/META-INF/*.SF "$out"/META-INF/*.RSA
done
python3 "$(dirname "$0")/fix-values.py" "$target/aar"
