#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied to target/aar and packs the Android resources with aapt.

- each AAR's classes.jar and libs/*.jar go into target/classes (compile and test class path);
- each AAR's res/ is copied to target/aar-res, with the few rewrites that aapt1 needs;
- the merged manifest is src/main/AndroidManifest.xml plus the AARs' <activity> entries;
- aapt packs target/resources.ap_ and writes R classes for the library packages that use one,
  except the packages whose R class the sources hold;
- Robolectric finds both through com/android/tools/test_config.properties on the test class path.
Usage: android_resources.py <project dir>
"""
import io
import os
import re
import shutil
import subprocess
import sys
import zipfile

APP_PACKAGE = "com.calbeno.dakshaandroid"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# Packages whose R class is committed under src/main/java: aapt must not write another one.
COMMITTED_R = {"androidx.coordinatorlayout", "androidx.drawerlayout", "androidx.navigation.common",
               "androidx.recyclerview", "com.google.android.play.corecommon", APP_PACKAGE}
SKIPPED_CLASSES = ("META-INF/MANIFEST.MF", "module-info.class")
# Resource folders for API 30 and later use attributes that aapt1's framework (API 29) lacks.
NEW_API = re.compile(r"-v(3\d)(-|$)")


def unpack_classes(jar_bytes, classes_dir):
    """Extracts a jar into classes_dir and returns the set of R classes it refers to."""
    with zipfile.ZipFile(io.BytesIO(jar_bytes)) as jar:
        refs = set()
        for entry in jar.infolist():
            name = entry.filename
            if entry.is_dir() or name in SKIPPED_CLASSES or name.startswith("META-INF/versions/"):
                continue
            data = jar.read(entry)
            if name.endswith(".class"):
                refs.update(m.decode() for m in re.findall(rb"L?([\w/]+)/R\$", data))
            path = os.path.join(classes_dir, name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, "wb") as out:
                out.write(data)
        return refs


def fix_values(text):
    """Rewrites what aapt1 rejects in today's AAR value files (macros are inlined by fix_xml)."""
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    text = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', "", text)
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    return text


def fix_xml(text, macros):
    for name, value in macros.items():
        text = text.replace("@macro/" + name, value)
    text = re.sub(r'\s*android:lStar="[^"]*"', "", text)
    text = text.replace('"@id/', '"@+id/')
    return re.sub(r"@android:color/system_\w+", "#FF808080", text)


def copy_res(aar, res_dir):
    """Copies the AAR's res/ entries, rewritten for aapt1; returns whether there were any."""
    entries = [e for e in aar.namelist() if e.startswith("res/") and not e.endswith("/")]
    macros = {}
    for entry in entries:
        if entry.endswith(".xml"):
            macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', aar.read(entry).decode()))
    for entry in entries:
        if NEW_API.search(entry.split("/")[1]):
            continue
        data = aar.read(entry)
        if entry.endswith(".xml"):
            text = data.decode("utf-8")
            text = fix_values(text) if entry.split("/")[1].startswith("values") else text
            data = fix_xml(text, macros).encode("utf-8")
        path = os.path.join(res_dir, entry[len("res/"):])
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "wb") as out:
            out.write(data)
    return bool(entries)


def main():
    base = os.path.abspath(sys.argv[1])
    target = os.path.join(base, "target")
    classes_dir = os.path.join(target, "classes")
    res_root = os.path.join(target, "aar-res")
    gen_dir = os.path.join(target, "generated-sources", "r")
    assets = os.path.join(target, "assets")
    for path in (res_root, gen_dir):
        shutil.rmtree(path, ignore_errors=True)
    for path in (classes_dir, res_root, gen_dir, assets):
        os.makedirs(path, exist_ok=True)

    res_dirs, packages, activities, r_refs = [], set(), [], set()
    aars = sorted(os.path.join(root, name) for root, _, files in os.walk(os.path.join(target, "aar"))
                  for name in files if name.endswith(".aar"))
    for path in aars:
        with zipfile.ZipFile(path) as aar:
            manifest = aar.read("AndroidManifest.xml").decode("utf-8")
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            for entry in aar.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    r_refs |= unpack_classes(aar.read(entry), classes_dir)
            res_dir = os.path.join(res_root, os.path.basename(path)[:-4], "res")
            if copy_res(aar, res_dir):
                res_dirs.append(res_dir)
            packages.add(package)
            for activity in re.findall(r"<activity\b[^>]*/>|<activity\b[\s\S]*?</activity>", manifest):
                activities.append(re.sub(r'\s+tools:\w+="[^"]*"', "", activity))

    with open(os.path.join(base, "src", "main", "AndroidManifest.xml"), encoding="utf-8") as f:
        manifest = f.read()
    merged = os.path.join(target, "AndroidManifest.xml")
    with open(merged, "w", encoding="utf-8") as f:
        f.write(manifest.replace("</application>", "\n".join(activities) + "\n</application>"))

    extra = sorted(p for p in packages if p.replace(".", "/") in r_refs and p not in COMMITTED_R)
    apk = os.path.join(target, "resources.ap_")
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch", "-M", merged,
               "-I", FRAMEWORK, "-S", os.path.join(base, "src", "main", "res")]
    for res_dir in res_dirs:
        command += ["-S", res_dir]
    command += ["-A", assets, "-J", gen_dir, "--extra-packages", ":".join(extra), "-F", apk]
    subprocess.run(command, check=True)
    # The app's R class is committed, with the ids that res/values/public.xml pins.
    os.remove(os.path.join(gen_dir, *APP_PACKAGE.split("."), "R.java"))

    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write(f"android_resource_apk={apk}\nandroid_merged_manifest={merged}\n"
                f"android_merged_assets={assets}\nandroid_custom_package={APP_PACKAGE}\n")


if __name__ == "__main__":
    main()
