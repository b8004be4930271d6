#!/usr/bin/env bash
# Android resource step for a plain-Maven build (runs in generate-sources, after
# maven-dependency-plugin:copy-dependencies has put every AAR into target/aar/{main,test}/).
#  0. each X.aar is unzipped to X/ (when newer)
#  1. classes.jar (+ libs/*.jar) of each AAR -> target/classes (main) / target/test-classes (test)
#  2. aapt (v1, Debian) -> R.java for the app package, the extra packages and every AAR
#     package that has resources (final ids), plus the resource APK Robolectric loads
#  3. com/android/tools/test_config.properties for Robolectric (binary resources mode)
# usage: android-res.sh BASEDIR TARGETDIR APP_PACKAGE [EXTRA:PACKAGES]
set -euo pipefail
base=$1; target=$2; app_pkg=$3; extra=${4:-}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
  echo "android-res.sh: need aapt and $framework: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

extract() { # $1 = dir of copied AARs, $2 = class output dir
  mkdir -p "$2"
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    if [ ! -d "${a%.aar}" ] || [ "$a" -nt "${a%.aar}" ]; then
      rm -rf "${a%.aar}"; unzip -qo "$a" -d "${a%.aar}"
      # aapt2 shorthand that aapt v1 rejects ("Found tag id where item is expected")
      find "${a%.aar}" -path '*/res/values*' -name '*.xml' -exec \
        sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      # aapt v1 wants an id declared before "@id/x" points at it; "@+id/x" declares it where used
      find "${a%.aar}" -path '*/res/layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
      # aapt v1 rejects an attribute listed twice in one <declare-styleable> (keep the first) and a
      # framework attribute given a format
      find "${a%.aar}" -path '*/res/values*' -name '*.xml' -exec python3 -c '
import sys, re
for f in sys.argv[1:]:
    s = open(f, encoding="utf-8").read()
    def dedupe(m):
        seen = set()
        def one(a):
            n = a.group(1)
            if n in seen: return ""
            seen.add(n); return a.group(0)
        return re.sub(r"<attr [^>]*?name=\"([^\"]+)\"[^>]*?/>\s*", one, m.group(0))
    t = re.sub(r"<declare-styleable[^>]*>.*?</declare-styleable>", dedupe, s, flags=re.S)
    # a framework attribute is only referred to: a format on it reads as a second definition
    t = re.sub(r"<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", lambda a: "<attr name=" + chr(34) + a.group(1) + chr(34), t)
    if t != s: open(f, "w", encoding="utf-8").write(t)
' {} +
    fi
  done
  for d in "$1"/*/; do
    [ -d "$d" ] || continue
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/MANIFEST.MF' 2>/dev/null
    done
  done
  return 0
}
extract "$target/aar/main" "$target/classes"
extract "$target/aar/test" "$target/test-classes"

res_args=(-S "$base/src/main/res")
pkgs=$extra
for d in "$target"/aar/main/*/; do
  [ -d "$d" ] || continue
  if [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ]; then
    res_args+=(-S "${d}res")
  fi
  # a library's code references <its package>.R only if it has resources (non-empty R.txt)
  if [ -s "${d}R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$app_pkg" ] && pkgs="${pkgs:+$pkgs:}$p"
  fi
done
# aapt v1 rejects an <attr> defined (format/enum/flag) in two -S trees ("already defined with
# incompatible format"), e.g. support-compat 28 and androidx.core: keep the first, make later
# ones plain references. No-op for androidx-only trees.
python3 - "${res_args[@]}" <<'PY'
import sys, glob, os
from xml.dom import minidom
dirs = [a for a in sys.argv[1:] if a != '-S']
defined = set()
def is_def(a):
    return a.hasAttribute('format') or any(c.nodeType == c.ELEMENT_NODE for c in a.childNodes)
for i, res in enumerate(dirs):
    for f in sorted(glob.glob(os.path.join(res, 'values*', '*.xml'))):
        doc = minidom.parse(f); root = doc.documentElement; here = set(); changed = False
        def handle(a, top):
            global changed
            n = a.getAttribute('name')
            if n.startswith('android:') or not is_def(a): return
            if n in defined and n not in here and i > 0:
                changed = True
                if top: root.removeChild(a); return
                if a.hasAttribute('format'): a.removeAttribute('format')
                for c in list(a.childNodes): a.removeChild(c)
            else:
                defined.add(n); here.add(n)
        for el in [e for e in root.childNodes if e.nodeType == e.ELEMENT_NODE]:
            if el.tagName == 'attr': handle(el, True)
            elif el.tagName == 'declare-styleable':
                for a in [e for e in el.childNodes if e.nodeType == e.ELEMENT_NODE and e.tagName == 'attr']:
                    handle(a, False)
        if changed:
            with open(f, 'w', encoding='utf-8') as out: out.write(doc.toxml())
PY
for d in "$target"/aar/test/*/; do
  [ -s "${d}R.txt" ] && echo "android-res.sh: warning: test AAR $d has resources; not linked" >&2
done

gen="$target/generated-sources/r"
out="$target/android"
rm -rf "$gen"; mkdir -p "$gen" "$out"
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")
# libpng's "iCCP: known incorrect sRGB profile" on some AAR images is harmless: dropped from stderr
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${asset_args[@]}" \
  -I "$framework" \
  -J "$gen" ${pkgs:+--extra-packages "$pkgs"} \
  -F "$out/resources.ap_" 2> >(grep -v 'libpng warning: iCCP' >&2)

# Robolectric reads this from the test class path (binary resources mode)
cfg="$target/generated-test-resources/robolectric/com/android/tools"
mkdir -p "$cfg"
{
  echo "android_merged_manifest=$base/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$out/resources.ap_"
  echo "android_custom_package=$app_pkg"
  [ -d "$base/src/main/assets" ] && echo "android_merged_assets=$base/src/main/assets"
} > "$cfg/test_config.properties"
echo "android-res.sh: R for $app_pkg${pkgs:+:$pkgs}"
