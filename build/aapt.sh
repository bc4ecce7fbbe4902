#!/usr/bin/env bash
# Unpacks each AAR that Maven copied: its classes go beside ours (target/classes), its res/ and
# package go to Debian's aapt, which makes R for jalbenex.app and for every library package, and
# the resource package that Robolectric reads.
set -euo pipefail
aars=$1 target=$2
root=$(cd "$(dirname "$0")/.." && pwd)
args=() packages=()
mkdir -p "$target/classes" "$target/generated-sources/r"
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$target/classes"
    done
  fi
  [ -d "$dir/res" ] || continue
  args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay \
  -J "$target/generated-sources/r" \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${args[@]}" \
  -A "$root/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"
