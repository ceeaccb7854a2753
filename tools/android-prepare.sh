#!/usr/bin/env bash
# Unpacks the AARs that Maven copied and runs aapt over the app's and the libraries' resources.
# Called by exec-maven-plugin in generate-sources, after dependency:copy-dependencies put the AARs in
# target/aar/main (compile+runtime) and target/aar/test (test scope).
#  1. explodes each AAR into target/aar/<scope>/<name>/
#  2. extracts its classes.jar (+ libs/*.jar) into target/classes or target/test-classes
#  3. runs aapt over the app's res/ + every library res/:
#     target/generated-sources/r/**/R.java (app package + one R per library package), target/resources.ap_
# Usage: android-prepare.sh <basedir> <builddir> <framework-res.apk>
set -euo pipefail
base=$1 out=$2 framework=$3
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install -y android-framework-res" >&2; exit 1; }

extract() { # zip dest
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

for scope in main test; do
  classes="$out/classes"; [ "$scope" = test ] && classes="$out/test-classes"
  for aar in "$out/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir="${aar%.aar}"
    rm -rf "$dir"; extract "$aar" "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && extract "$jar" "$classes"
    done
  done
done
rm -rf "$out/classes/META-INF/MANIFEST.MF" "$out/test-classes/META-INF/MANIFEST.MF"

# aapt (v1) predates the <id name=".."/> shorthand that newer AARs use in res/values: rewrite it
find "$out"/aar/main/*/res -path '*/values*/*.xml' -exec \
  sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +

res_args=(-S "$base/src/main/res")      # app first: the leftmost -S wins on conflicts
pkgs=()
for dir in "$out"/aar/main/*/; do
  [ -d "${dir}res" ] && [ -n "$(ls -A "${dir}res")" ] && res_args+=(-S "${dir}res")
  if [ -s "${dir}R.txt" ]; then        # library bytecode reads <its package>.R.* at run time
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${dir}AndroidManifest.xml" | head -n1)")
  fi
done

asset_args=(); [ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")

gen="$out/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  -I "$framework" \
  -J "$gen" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$out/resources.ap_"
echo "android-prepare: $(( ${#res_args[@]} / 2 )) res dirs; R for com.quiz.salahnasser ${pkgs[*]}"
