#!/usr/bin/env bash
# Resource step of the build. Unpacks each AAR that Maven copied (its classes go to the class
# output folder, since Maven puts no AAR on a class path), then Debian's aapt links src/main/res
# with every AAR's res/, writes R.java for the app, for app.R and for each library package
# (--extra-packages), and the resource apk that Robolectric loads (target/resources.ap_).
# Usage: resources.sh AAR_DIR FRAMEWORK_RES_APK CLASSES_DIR TARGET_DIR
set -euo pipefail
mkdir -p "$3"
aars=$(cd "$1" && pwd); framework=$2; classes=$(cd "$3" && pwd); target=$4
res=(-S src/main/res)
pkgs=(app)
for f in "$aars"/*.aar; do
  d=${f%.aar}
  if [ ! -f "$d/.unpacked" ] || [ "$f" -nt "$d/.unpacked" ]; then
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && jar xf "$f")
    [ -f "$d/classes.jar" ] && (cd "$classes" && jar xf "$d/classes.jar" && rm -rf META-INF/MANIFEST.MF)
    # What aapt 1 reads otherwise: ids in the <item type="id"> form, no format on android: attrs,
    # and ids referenced ahead of their definition written @+id.
    if [ -d "$d/res" ]; then
      find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i \
        -e 's/<id name=/<item type="id" name=/g' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
      find "$d/res" -name '*.xml' -path '*/layout*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    fi
    touch "$d/.unpacked"
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$framework" "${res[@]}" \
  -J "$target/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$target/resources.ap_"
