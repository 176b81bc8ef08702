#!/usr/bin/env bash
# Run by Maven (generate-sources) after it copies the AARs to target/aars: puts their classes on
# the class paths (test AARs on the test one only), then has aapt make R for the app
# (com.sytetor.core) and for each library package, and the resource APK that Robolectric reads.
set -euo pipefail
T=target
rm -rf $T/aar
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
unpack() { # $1 = AAR, $2 = main or test, $3 = classes folder
    local d=$T/aar/$2/$(basename "$1" .aar)
    mkdir -p "$d"
    unzip -q -o "$1" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$3"; fi
    done
}
for aar in $T/aars/main/*.aar; do unpack "$aar" main $T/classes; done
for aar in $T/aars/test/*.aar; do
    if [ ! -f "$T/aars/main/$(basename "$aar")" ]; then unpack "$aar" test $T/test-classes; fi
done
res=()
packages=()
for d in $T/aar/main/*/; do
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --custom-package com.sytetor.core --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J $T/generated-sources/r -F $T/resources.ap_
# Manifest.java is committed under src/main/java: aapt's copy is dropped.
rm -f $T/generated-sources/r/com/sytetor/core/Manifest.java
