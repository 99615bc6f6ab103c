#!/bin/sh
# Puts the AARs' classes on the class path and compiles the resources with Debian's aapt into R
# (app and library packages) and target/resources.ap_. Run by Maven in generate-sources.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f $FRAMEWORK ]; then
    SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
    $SUDO apt-get update -qq
    DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq aapt android-framework-res unzip
fi

mkdir -p $T/classes $T/test-classes $T/aar $T/r
RES=""
PKGS=""
for aar in $T/aars/*/*.aar; do
    [ -f "$aar" ] || continue
    scope=$(basename "$(dirname "$aar")")
    dir=$T/aar/$(basename "$aar" .aar)
    out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
    rm -rf "$dir"; unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d $out
    done
    [ "$scope" = test ] && continue
    [ -d "$dir/res" ] && RES="$RES -S $dir/res"
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && PKGS="$PKGS${PKGS:+:}$pkg"
done

rm -rf $T/r; mkdir -p $T/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
    -I $FRAMEWORK --extra-packages "$PKGS" -J $T/r -F $T/resources.ap_
javac -nowarn --release 8 -encoding UTF-8 -d $T/classes $(find $T/r -name R.java)
