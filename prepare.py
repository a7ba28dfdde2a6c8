#!/usr/bin/env python3
"""What Maven can't do for an Android app: fetches the libraries of libs.txt one by one, unzips
their classes (an AAR's classes.jar) into target/classes, or target/test-classes for test ones,
makes the resource apk and the R classes with aapt, and writes Robolectric's test_config.properties.
pom.xml runs it in phase initialize."""
import os, re, subprocess, zipfile

os.chdir(os.path.dirname(os.path.abspath(__file__)))
T = os.path.abspath("target")
LIBS, RES, GEN = T + "/libs", T + "/libs/res", T + "/generated-r"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"

libs = []
for line in open("libs.txt"):
    coords, *scope = line.split()
    g, a, v, *aar = coords.split(":")
    libs.append((g, a, v, "aar" if aar else "jar", scope[0] if scope else "compile"))

os.makedirs(LIBS, exist_ok=True)
with open(LIBS + "/pom.xml", "w") as pom:
    pom.write('<project><modelVersion>4.0.0</modelVersion><groupId>libs</groupId>'
              '<artifactId>libs</artifactId><version>1</version><dependencies>\n')
    for g, a, v, t, _ in libs:
        pom.write(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                  f'<type>{t}</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
                  '</exclusion></exclusions></dependency>\n')
    pom.write('</dependencies></project>\n')
subprocess.run(["mvn", "-q", "-B", "-f", LIBS + "/pom.xml", "dependency:copy-dependencies",
                "-Dmdep.useRepositoryLayout=true", "-DoutputDirectory=" + LIBS + "/repo"], check=True)


def unzip(archive, into):
    """Copies the classes of one jar into a classes folder; service lists are joined, not overwritten."""
    for name in archive.namelist():
        if name.endswith("/") or name.endswith("module-info.class") or name.upper().startswith("META-INF/MANIFEST"):
            continue
        path = os.path.join(into, name)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "ab" if name.startswith("META-INF/services/") else "wb") as out:
            out.write(archive.read(name) + (b"\n" if name.startswith("META-INF/services/") else b""))


packages, res_dirs = [], []
for g, a, v, t, scope in libs:
    into = T + ("/test-classes" if scope == "test" else "/classes")
    with zipfile.ZipFile(f"{LIBS}/repo/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.{t}") as lib:
        if t == "jar":
            unzip(lib, into)
            continue
        for name in lib.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                with lib.open(name) as inner, zipfile.ZipFile(inner) as jar:
                    unzip(jar, into)
        packages.append(re.search(rb'package="([^"]+)"', lib.read("AndroidManifest.xml")).group(1).decode())
        res = [n for n in lib.namelist() if n.startswith("res/") and not n.endswith("/")]
        for name in res:
            data = lib.read(name)
            if name.startswith("res/values"):
                data = re.sub(rb'<id name="([^"]+)"\s*/>', rb'<item type="id" name="\1"/>', data)
                data = re.sub(rb'\s*<attr name="android:lStar"\s*/>', b"", data)
            path = f"{RES}/{g}.{a}/{name[4:]}"
            os.makedirs(os.path.dirname(path), exist_ok=True)
            open(path, "wb").write(data)
        if res:
            res_dirs += ["-S", f"{RES}/{g}.{a}"]

os.makedirs(GEN, exist_ok=True)
os.makedirs(T + "/assets", exist_ok=True)
subprocess.run(["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", "src/main/AndroidManifest.xml", *res_dirs, "-I", FRAMEWORK, "-F", T + "/vocapp.apk",
                "-J", GEN, "--extra-packages", ":".join(packages)], check=True)
r_files = [os.path.join(d, f) for d, _, fs in os.walk(GEN) for f in fs if f.endswith(".java")]
subprocess.run(["javac", "-nowarn", "-d", T + "/classes", *r_files], check=True)

config = T + "/test-classes/com/android/tools/test_config.properties"
os.makedirs(os.path.dirname(config), exist_ok=True)
with open(config, "w") as out:
    out.write(f"android_resource_apk={T}/vocapp.apk\nandroid_merged_manifest={os.path.abspath('src/main/AndroidManifest.xml')}\n"
              f"android_merged_assets={T}/assets\nandroid_custom_package=kr.pridevik.vocapp\n")
