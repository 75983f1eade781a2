#!/bin/bash
# Unpacks the AARs that Maven copied into target/aars and links the app's resources with aapt2:
# AAR classes go onto the class path (test-only ones into test-classes), their res is the base,
# src/main/res the overlay; R.java comes out for the app, for com.netease.nim.uikit and every AAR package.
set -e
target="$1"; framework="$2"
root="$(cd "$(dirname "$0")/.." && pwd)"
work="$target/aar-unpacked"; compiled="$target/aapt"
mkdir -p "$work" "$compiled" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
packages="com.netease.nim.uikit"
bases=()
for aar in "$target"/aars/test/*.aar; do
    [ -e "$aar" ] || continue
    name="$(basename "$aar" .aar)"
    dir="$work/$name"
    if [ -e "$target/aars/main/$name.aar" ]; then dest="$target/classes"; else dest="$target/test-classes"; fi
    if [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/*'
        done
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            aapt2 compile --dir "$dir/res" -o "$compiled/$name.zip"
        fi
    fi
    if [ "$dest" = "$target/classes" ] && [ -e "$compiled/$name.zip" ]; then
        bases+=("$compiled/$name.zip")
        pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
        [ -n "$pkg" ] && packages="$packages:$pkg"
    fi
done
rm -rf "$compiled/app" && mkdir -p "$compiled/app"
aapt2 compile --dir "$root/src/main/res" -o "$compiled/app.zip"
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt2 link -I "$framework" --manifest "$root/src/main/AndroidManifest.xml" \
    "${bases[@]}" -R "$compiled/app.zip" --auto-add-overlay "${assets[@]}" \
    --java "$target/generated-sources/r" --custom-package com.evtenia.withme \
    --extra-packages "$packages" -o "$target/withme.ap_"
