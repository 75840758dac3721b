#!/usr/bin/env python3
"""Build helper: compiles the app's and the AARs' resources with Debian's aapt, pinning every id to the committed R.java.

  python3 build/resources.py main   (generate-sources)  unpack the AARs, classes onto target/classes, aapt -> target/resources.ap_
  python3 build/resources.py test   (process-test-resources)  test AARs' classes, Robolectric's test_config.properties
"""
import glob, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
R_JAVA = os.path.join(ROOT, "src/main/java/com/tx/gt/R.java")
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
APP_RES = os.path.join(ROOT, "src/main/res")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
EXTRA_PACKAGES = ["io.rong.imkit"]
FILE_TYPES = {"drawable", "layout", "anim", "mipmap", "raw", "xml", "color", "menu", "font", "animator"}


def unpack(aar_dir, dest_aars, classes):
    stamp = os.path.join(dest_aars, ".stamp-" + os.path.basename(classes))
    for aar in sorted(glob.glob(os.path.join(aar_dir, "*.aar"))):
        out = os.path.join(dest_aars, os.path.basename(aar)[:-4])
        if not os.path.isdir(out):
            zipfile.ZipFile(aar).extractall(out)
            patch_res(os.path.join(out, "res"))
        if os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(aar):
            continue
        for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs/*.jar")):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/")])
    os.makedirs(dest_aars, exist_ok=True)
    open(stamp, "w").close()


def patch_res(res):
    """aapt v1 reads neither <id name/>, format on android: attrs, nor "@id/ references to ids it has not met."""
    for path in glob.glob(os.path.join(res, "*/*.xml")):
        text = open(path, encoding="utf-8").read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'(<attr) format="[^"]*" (name="android:[^"]+")', r'\1 \2', new)
        new = re.sub(r'(<attr name="android:[^"]+") format="[^"]*"', r'\1', new)
        new = new.replace('"@id/', '"@+id/')
        if new != text:
            open(path, "w", encoding="utf-8").write(new)


def fw_stub():
    """A stub 'android' package with the one post-29 attribute that androidx.core reads (lStar)."""
    d = os.path.join(T, "fw-stub")
    os.makedirs(os.path.join(d, "res/values"), exist_ok=True)
    open(os.path.join(d, "AndroidManifest.xml"), "w").write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    open(os.path.join(d, "res/values/attrs.xml"), "w").write(
        '<resources>\n<attr name="lStar" format="float"/>\n<public type="attr" name="lStar" id="0x01010647"/>\n</resources>\n')
    apk = os.path.join(T, "fw-stub.apk")
    run(["aapt", "package", "-f", "-x", "-M", os.path.join(d, "AndroidManifest.xml"), "-S", os.path.join(d, "res"), "-F", apk])
    return apk


def read_r(path):
    """{(type, field): int or tuple of ints} from an R.java (decimal or hex literals)."""
    out, cur = {}, None
    text = open(path, encoding="utf-8").read()
    for m in re.finditer(r'class (\w+)\s*\{|int(\[\])? (\w+)\s*=\s*(\{[^}]*\}|[-0-9a-fx]+)', text):
        if m.group(1):
            cur = m.group(1)
        elif m.group(4).startswith("{"):
            out[(cur, m.group(3))] = tuple(int(v, 0) for v in re.findall(r'[-0-9a-fx]+', m.group(4)))
        else:
            out[(cur, m.group(3))] = int(m.group(4), 0)
    return out


def defined(res_dirs):
    """{type: {field name: resource name}} of what the app's and the libraries' res folders define."""
    found = {}
    add = lambda t, n: found.setdefault(t, {}).__setitem__(n.replace(".", "_"), n)
    for d in [d for r in res_dirs for d in glob.glob(os.path.join(r, "*"))]:
        kind = os.path.basename(d).split("-")[0]
        for f in glob.glob(os.path.join(d, "*")):
            if kind in FILE_TYPES:
                add(kind, os.path.basename(f).split(".")[0])
            if kind != "values":
                continue
            for e in ET.parse(f).getroot():
                name = e.get("name")
                if name is None:
                    continue
                t = {"string-array": "array", "integer-array": "array", "declare-styleable": "styleable"}.get(e.tag, e.tag)
                add(e.get("type") if t == "item" else t, name)
                for a in e.iter("attr"):
                    if not a.get("name").startswith("android:"):
                        add("attr", a.get("name"))
    return found


def pin(res_dirs):
    """public.xml and ids.xml in target/pinned-res that give each resource its committed id; entries with no resource are skipped."""
    committed, have = read_r(R_JAVA), defined(res_dirs)
    out = os.path.join(T, "pinned-res/values")
    os.makedirs(out, exist_ok=True)
    public, ids, skipped = [], [], []
    for (t, field), value in sorted(committed.items()):
        if t == "styleable":
            continue
        if t == "id":
            ids.append('<item type="id" name="%s"/>' % field)
            name = field
        else:
            name = have.get(t, {}).get(field)
        if name is None:
            skipped.append("%s/%s" % (t, field))
            continue
        public.append('<public type="%s" name="%s" id="0x%08x"/>' % (t, name, value))
    for name, lines in (("public.xml", public), ("ids.xml", ids)):
        open(os.path.join(out, name), "w").write("<resources>\n" + "\n".join(lines) + "\n</resources>\n")
    open(os.path.join(T, "pinned-skipped.txt"), "w").write("\n".join(skipped) + "\n")
    print("pinned %d ids; %d R.java entries have no resource yet (target/pinned-skipped.txt)" % (len(public), len(skipped)))


def check(generated):
    committed, made = read_r(R_JAVA), read_r(generated)
    bad = ["%s.%s: R.java %s, aapt %s" % (t, f, v, made[(t, f)]) for (t, f), v in committed.items()
           if (t, f) in made and made[(t, f)] != v]
    if bad:
        sys.exit("aapt ids differ from the committed R.java:\n" + "\n".join(bad))
    os.remove(generated)


def run(cmd):
    p = subprocess.run(cmd, capture_output=True, text=True)
    noise = re.compile(r"ResourceType.*0x01010647|beyond type entryCount")
    err = "\n".join(l for l in (p.stdout + p.stderr).splitlines() if not noise.search(l))
    if p.returncode:
        sys.exit("%s failed:\n%s" % (cmd[0], err))
    if err.strip():
        print(err)


def main():
    aars = os.path.join(T, "aar")
    unpack(os.path.join(T, "aars-main"), aars, os.path.join(T, "classes"))
    stub = fw_stub()
    res, packages = [], ["com.tx.gt"] + EXTRA_PACKAGES
    for d in sorted(glob.glob(os.path.join(aars, "*"))):
        if os.path.basename(d) in [os.path.basename(a)[:-4] for a in glob.glob(os.path.join(T, "aars-main/*.aar"))] \
                and glob.glob(os.path.join(d, "res/*")):
            res += ["-S", os.path.join(d, "res")]
            packages.append(ET.parse(os.path.join(d, "AndroidManifest.xml")).getroot().get("package"))
    pin([APP_RES] + res[1::2])
    gen = os.path.join(T, "generated-sources/aapt")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    assets = ["-A", os.path.join(ROOT, "src/main/assets")] if os.path.isdir(os.path.join(ROOT, "src/main/assets")) else []
    run(["aapt", "package", "-f", "-m", "--auto-add-overlay", "--min-sdk-version", "21", "-M", MANIFEST,
         "-I", FRAMEWORK, "-I", stub, "-S", APP_RES, "-S", os.path.join(T, "pinned-res")] + res +
        ["-J", gen, "--extra-packages", ":".join(dict.fromkeys(packages))] + assets +
        ["-F", os.path.join(T, "resources.ap_")])
    check(os.path.join(gen, "com/tx/gt/R.java"))


def test():
    unpack(os.path.join(T, "aars-test"), os.path.join(T, "aar-test"), os.path.join(T, "test-classes"))
    props = os.path.join(T, "test-classes/com/android/tools/test_config.properties")
    os.makedirs(os.path.dirname(props), exist_ok=True)
    open(props, "w").write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.tx.gt\n"
                           % (MANIFEST, os.path.join(T, "resources.ap_")))


if __name__ == "__main__":
    {"main": main, "test": test}[sys.argv[1]]()
