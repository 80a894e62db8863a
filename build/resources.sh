#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars and puts their classes on the class path
# (target/classes),
# then has Debian's aapt make R (for the app,
# the packages the code imports R from, and each AAR with resources) and the resource APK that
# Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/generated-sources/r
res=() pkgs="com.prinetix.lib:com.tencent.qcloud.uikit:com.selnevo.video"
for f in $t/aars/*.aar; do
    d=$t/aar/$(basename "$f" .aar)
    if [ ! -f "$d/.unzipped" ]; then
        rm -rf "$d" && mkdir -p "$d" $t/classes && unzip -qo "$f" -d "$d"
        [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d $t/classes
        touch "$d/.unzipped"
    fi
    if [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then
        res+=(-S "$d/res")
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
done
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" -F $t/app.ap_
