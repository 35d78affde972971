#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes where javac
# and surefire see them (target/classes), and makes R and the resource package with Debian's aapt.
set -e
cd "$(dirname "$0")/.."
T=target
# ButterKnife's execution regenerates every binding on each build
rm -rf $T/generated-sources/annotations $T/maven-status/maven-compiler-plugin/compile/butterknife
mkdir -p $T/aar $T/classes $T/generated-sources/r
RES=(-S res)
PKGS=()
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes
  fi
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && PKGS+=("$p")
done
aapt package -f -m --auto-add-overlay -M AndroidManifest.xml "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ \
  -J $T/generated-sources/r --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
