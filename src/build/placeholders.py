#!/usr/bin/env python3
"""Writes the placeholder binaries under src/main/res and src/main/assets:
solid-colour PNGs, short sine-tone WAVs and the empty SQLite database.
Run from anywhere: python3 src/build/placeholders.py

The two 1-second videos are made once with ffmpeg (not run here; the files are committed):
  ffmpeg -y -f lavfi -i color=c=purple:s=64x64:d=1 -pix_fmt yuv420p src/main/res/raw/launch_video.mp4
  ffmpeg -y -f lavfi -i color=c=navy:s=64x64:d=1 -pix_fmt yuv420p src/main/assets/subscribe/fast_speed.mp4

The play button's two images, green "Play" and red "Pause" in white, are made once with ImageMagick
(not run here; the files are committed):
  for w in "Play 2E7D32 play_button" "Pause C62828 pause_button"; do set -- $w; convert -size 144x144 "xc:#$2" \
    -font /usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf -pointsize 40 -fill white -gravity center \
    -annotate +0+0 "$1" -strip PNG24:src/main/res/mipmap/$3.png; done
"""
import math
import os
import sqlite3
import struct
import wave
import zlib

MAIN = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "main")
RES = os.path.join(MAIN, "res")
ASSETS = os.path.join(MAIN, "assets")

# (folder, name, RGB hex, size in px)
PNGS = [
    ("mipmap", "ic_launcher", "E91E63", 48),
    ("drawable", "main_slide_item_a", "1565C0", 48),
    ("drawable", "main_slide_item_b", "6A1B9A", 48),
    ("drawable", "main_slide_item_c", "EF6C00", 48),
    ("drawable", "main_wave", "0288D1", 96),
    ("drawable", "volume_dial", "37474F", 96),
    ("drawable", "seek_thumb", "FF9800", 32),
    ("drawable", "flash_button", "43A047", 96),
    ("drawable", "slimetime_add_place_1", "90A4AE", 96),
    ("drawable", "soundmaximizer_speaker_booster_icon", "D81B60", 48),
    ("drawable", "soundmaximizer_free_trial_icon", "00897B", 48),
    ("drawable", "soundmaximizer_high_quality_icon", "FDD835", 48),
    ("drawable", "soundmaximizer_no_ads_icon", "5E35B1", 48),
    ("drawable", "soundmaximizer_video", "283593", 96),
]

# (path, frequency in Hz): 1 s, 16-bit mono, 8 kHz
WAVS = [
    (os.path.join(RES, "raw", "mainvoice_.wav"), 440),
    (os.path.join(RES, "raw", "mainvoice_good.wav"), 660),
    (os.path.join(ASSETS, "voices", "mainvoice_.wav"), 440),
]

# Verbatim from the onCreate methods of app/db/tables/*Database.java
SCHEMA = [
    "CREATE TABLE IF NOT EXISTS \"activities\" (\n"
    "  \"id\" INTEGER NOT NULL,\n"
    "  \"title\" TEXT,\n"
    "  \"desc\" TEXT,\n"
    "  \"calories\" TEXT,\n"
    "  \"img\" TEXT,\n"
    "  \"imgdetail\" TEXT,\n"
    "  \"isfree\" INTEGER,\n"
    "  PRIMARY KEY (\"id\")\n"
    ");",
    "CREATE INDEX IF NOT EXISTS \"idx_activities_title\"\n"
    "ON \"activities\" (\n"
    "  \"title\" ASC\n"
    ");",
    "CREATE TABLE IF NOT EXISTS \"calories\" (\n"
    "  \"id\" integer,\n"
    "  \"timestamp\" text,\n"
    "  \"type\" text,\n"
    "  \"amount\" real,\n"
    "  \"calorie\" real\n"
    ");",
    "CREATE INDEX IF NOT EXISTS \"main\".\"idx_calories\"\n"
    "ON \"calories\" (\n"
    "  \"timestamp\" DESC,\n"
    "  \"type\" ASC\n"
    ")",
    "CREATE TABLE IF NOT EXISTS \"foods\" (\n"
    "  \"id\" INTEGER primary key,\n"
    "  \"title\" TEXT,\n"
    "  \"desc\" TEXT,\n"
    "  \"calories\" text,\n"
    "  \"img\" TEXT\n"
    ");",
    "CREATE INDEX IF NOT EXISTS \"idx_foods_title\"\n"
    "ON \"foods\" (\n"
    "  \"title\" ASC\n"
    ");",
    "CREATE TABLE IF NOT EXISTS \"frequent\" (\n"
    "  \"id\" INTEGER,\n"
    "  \"order\" integer NOT NULL,\n"
    "  \"type\" integer\n"
    ");",
    "CREATE INDEX IF NOT EXISTS \"idx_frequent\"\n"
    "ON \"frequent\" (\n"
    "  \"type\" ASC,\n"
    "  \"order\" ASC\n"
    ");",
    "CREATE TABLE IF NOT EXISTS \"recent\" (\n"
    "  \"id\" INTEGER,\n"
    "  \"timestamp\" INTEGER,\n"
    "  \"type\" INTEGER\n"
    ");",
    "CREATE INDEX IF NOT EXISTS \"idx_recent_timestamp\"\n"
    "ON \"recent\" (\n"
    "  \"timestamp\" DESC\n"
    ");",
]


def chunk(kind, data):
    return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))


def write_png(path, rgb, size):
    row = b"\x00" + bytes.fromhex(rgb) * size  # filter byte 0, then RGB pixels
    png = (b"\x89PNG\r\n\x1a\n"
           + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
           + chunk(b"IDAT", zlib.compress(row * size, 9))
           + chunk(b"IEND", b""))
    with open(path, "wb") as f:
        f.write(png)


def write_wav(path, freq, rate=8000, seconds=1):
    frames = b"".join(struct.pack("<h", int(12000 * math.sin(2 * math.pi * freq * i / rate)))
                      for i in range(rate * seconds))
    with wave.open(path, "wb") as w:
        w.setnchannels(1)
        w.setsampwidth(2)
        w.setframerate(rate)
        w.writeframes(frames)


def write_db(path):
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.execute("PRAGMA page_size = 512")  # small file: 11 pages
    for sql in SCHEMA:
        db.execute(sql)
    db.commit()
    db.close()


def main():
    for folder, name, rgb, size in PNGS:
        os.makedirs(os.path.join(RES, folder), exist_ok=True)
        write_png(os.path.join(RES, folder, name + ".png"), rgb, size)
    for path, freq in WAVS:
        os.makedirs(os.path.dirname(path), exist_ok=True)
        write_wav(path, freq)
    os.makedirs(ASSETS, exist_ok=True)
    write_db(os.path.join(ASSETS, "soundmaximizer.db"))


if __name__ == "__main__":
    main()
