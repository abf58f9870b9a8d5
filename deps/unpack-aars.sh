#!/usr/bin/env bash
# Unpacks each AAR in AARS into UNPACKED/NAME and its classes (classes.jar, libs/*.jar) into
# CLASSES; rewrites the two resource forms that Debian's aapt 1 can't read.
# Args: AARS UNPACKED CLASSES
set -euo pipefail
aars=$1; unpacked=$2; classes=$3
rm -rf "$unpacked"; mkdir -p "$unpacked" "$classes"
for aar in "$aars"/*.aar; do
  dir="$unpacked/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -q -o "$jar" -d "$classes" || [ $? -eq 11 ]
  done
  if [ -d "$dir/res" ]; then
    find "$dir/res" -name '*.xml' -print0 | xargs -0 -r sed -i \
      -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g' \
      -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g'
  fi
done
