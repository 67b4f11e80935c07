#!/usr/bin/env bash
# Puts the AARs that Maven copied into target/aar on the class path and makes R with Debian's aapt:
# each AAR's classes go into target/classes (test AARs into target/test-classes), and one aapt run
# links src/main/res with every AAR's res into es.evtaria.burovozapp.R and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/../target"
rm -rf aar-x && mkdir -p aar-x classes test-classes generated-sources/r
res=() pkgs=()
for a in aar/*.aar aar-test/*.aar; do
  [ -f "$a" ] || continue
  d=aar-x/$(basename "$a" .aar); unzip -qo "$a" -d "$d"
  out=classes; case "$a" in aar-test/*) out=test-classes;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out" -x "META-INF/*" 2>/dev/null || true; : ; done
  [ "$out" = classes ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' "$d"/res/values*/*.xml 2>/dev/null || true
  res+=(-S "$d/res")
  pkgs+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
assets=(); [ -d ../src/main/assets ] && assets=(-A ../src/main/assets)
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J generated-sources/r -F resources.ap_
mkdir -p test-classes/com/android/tools
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/resources.ap_
android_merged_manifest=$(cd ../src/main && pwd)/AndroidManifest.xml
android_merged_assets=$(cd .. && pwd)/src/main/assets
android_custom_package=es.evtaria.burovozapp
PROPS
