/*
 * Stand-in for the app's native reading engine (library "deckengine"), which this repository does not
 * hold. It computes a plain reading from its inputs: mean ecliptic longitudes of seven planets, the
 * aspects between the sky of the moment and that of the birth, the day's rank within its month or year,
 * and a three-card spread of the major arcana seeded by the birth data and the local date. Its text comes
 * from <i18nDir>/<lang>.txt (key=value lines), English where the language has no file.
 */
#include <jni.h>
#include <math.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define PLANETS 7
#define ASPECTS 5
#define CARDS 22
#define MAX_ORB 3.0
#define MAX_KEYS 512
/* 2000-01-01 12:00 UTC, the epoch of the start values, in Unix seconds. */
#define J2000 946728000.0

static const char *planets[PLANETS] = {"sun", "moon", "mercury", "venus", "mars", "jupiter", "saturn"};
/* Mean longitude at J2000 and mean daily motion, in degrees. */
static const double start_longitude[PLANETS] = {280.460, 218.316, 252.251, 181.980, 355.433, 34.351, 50.077};
static const double daily_motion[PLANETS] = {0.9856474, 13.176396, 4.092339, 1.602131, 0.524033, 0.083091, 0.033494};
static const char *aspects[ASPECTS] = {"conjunction", "sextile", "square", "trine", "opposition"};
static const double aspect_angle[ASPECTS] = {0, 60, 90, 120, 180};
static const char *cards[CARDS] = {
    "fool", "magician", "high_priestess", "empress", "emperor", "hierophant", "lovers", "chariot",
    "strength", "hermit", "wheel_of_fortune", "justice", "hanged_man", "death", "temperance", "devil",
    "tower", "star", "moon", "sun", "judgement", "world"};
static const char *positions[3] = {"situation", "attitude", "outcome"};
static const char *genders[3] = {"unspecified", "male", "female"};

typedef struct {
    char *data;
    char *keys[MAX_KEYS], *values[MAX_KEYS];
    int count;
} Text;

typedef struct {
    char *s;
    size_t len, cap;
} Buf;

typedef struct {
    int transiting, natal, aspect;
    double orb, score;
} Transit;

static char *read_file(const char *dir, const char *lang) {
    char path[4096];
    snprintf(path, sizeof path, "%s/%s.txt", dir, lang);
    FILE *f = fopen(path, "rb");
    if (!f) return NULL;
    fseek(f, 0, SEEK_END);
    long size = ftell(f);
    rewind(f);
    char *data = malloc(size + 1);
    data[fread(data, 1, size, f)] = 0;
    fclose(f);
    return data;
}

static int load_text(Text *t, const char *dir, const char *lang) {
    t->count = 0;
    t->data = read_file(dir, lang);
    if (!t->data) t->data = read_file(dir, "en");
    if (!t->data) return 0;
    for (char *line = strtok(t->data, "\r\n"); line && t->count < MAX_KEYS; line = strtok(NULL, "\r\n")) {
        char *eq = strchr(line, '=');
        if (line[0] == '#' || !eq) continue;
        *eq = 0;
        t->keys[t->count] = line;
        t->values[t->count++] = eq + 1;
    }
    return 1;
}

/* The text under the key that fmt makes; a missing key shows as itself. */
static const char *text(const Text *t, const char *fmt, ...) {
    static char key[256];
    va_list args;
    va_start(args, fmt);
    vsnprintf(key, sizeof key, fmt, args);
    va_end(args);
    for (int i = 0; i < t->count; i++)
        if (!strcmp(t->keys[i], key)) return t->values[i];
    return key;
}

static void put(Buf *b, const char *fmt, ...) {
    for (;;) {
        va_list args;
        va_start(args, fmt);
        int n = vsnprintf(b->s + b->len, b->cap - b->len, fmt, args);
        va_end(args);
        if (b->len + n < b->cap) {
            b->len += n;
            return;
        }
        b->cap = 2 * (b->len + n + 1);
        b->s = realloc(b->s, b->cap);
    }
}

static void put_char(Buf *b, char c) {
    if (c == '"' || c == '\\') put(b, "\\%c", c);
    else if ((unsigned char) c < 0x20) put(b, "\\u%04x", c);
    else put(b, "%c", c);
}

/* A JSON string; with a transit, the template's {t}, {a} and {n} become its planets' and aspect's names. */
static void put_json(Buf *b, const char *s, const Text *t, const Transit *tr) {
    put(b, "\"");
    for (; *s; s++) {
        if (tr && s[0] == '{' && s[1] && strchr("tan", s[1]) && s[2] == '}') {
            const char *name = s[1] == 'a' ? text(t, "aspect.%s", aspects[tr->aspect])
                : text(t, "planet.%s", planets[s[1] == 't' ? tr->transiting : tr->natal]);
            for (; *name; name++) put_char(b, *name);
            s += 2;
        } else {
            put_char(b, *s);
        }
    }
    put(b, "\"");
}

static long days_from_civil(long y, int m, int d) {
    y -= m <= 2;
    long era = (y >= 0 ? y : y - 399) / 400;
    long yoe = y - era * 400;
    long doy = (153 * (m + (m > 2 ? -3 : 9)) + 2) / 5 + d - 1;
    return era * 146097 + yoe * 365 + yoe / 4 - yoe / 100 + doy - 719468;
}

static void civil_from_days(long z, int *y, int *m, int *d) {
    z += 719468;
    long era = (z >= 0 ? z : z - 146096) / 146097;
    long doe = z - era * 146097;
    long yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365;
    long doy = doe - (365 * yoe + yoe / 4 - yoe / 100);
    long mp = (5 * doy + 2) / 153;
    *d = (int) (doy - (153 * mp + 2) / 5 + 1);
    *m = (int) (mp < 10 ? mp + 3 : mp - 9);
    *y = (int) (yoe + era * 400 + (*m <= 2));
}

static int days_in_month(long y, int m) {
    return (int) (days_from_civil(m == 12 ? y + 1 : y, m == 12 ? 1 : m + 1, 1) - days_from_civil(y, m, 1));
}

static double longitude(int planet, double epoch) {
    double l = fmod(start_longitude[planet] + daily_motion[planet] * (epoch - J2000) / 86400.0, 360.0);
    return l < 0 ? l + 360.0 : l;
}

static int by_score(const void *a, const void *b) {
    double d = ((const Transit *) b)->score - ((const Transit *) a)->score;
    return (d > 0) - (d < 0);
}

/* The aspects the sky at epoch makes to the natal longitudes, strongest first; returns their count. */
static int find_transits(const double *natal, double epoch, Transit *out) {
    int count = 0;
    for (int t = 0; t < PLANETS; t++) {
        double lt = longitude(t, epoch);
        for (int n = 0; n < PLANETS; n++) {
            double separation = fabs(fmod(lt - natal[n] + 540.0, 360.0) - 180.0);
            for (int a = 0; a < ASPECTS; a++) {
                double orb = fabs(separation - aspect_angle[a]);
                if (orb <= MAX_ORB) out[count++] = (Transit) {t, n, a, orb, 10.0 * (1.0 - orb / MAX_ORB)};
            }
        }
    }
    qsort(out, count, sizeof *out, by_score);
    return count;
}

/* The sum of the transit scores at local noon of the given day. */
static double day_score(const double *natal, long day, double offset_hours) {
    Transit tr[PLANETS * PLANETS];
    int n = find_transits(natal, day * 86400.0 + 43200.0 - offset_hours * 3600.0, tr);
    double sum = 0;
    for (int i = 0; i < n; i++) sum += tr[i].score;
    return sum;
}

/* Rank of the score `own` among `count` day scores (1 = strongest). */
static int rank_among(const double *scores, int count, double own) {
    int rank = 1;
    for (int i = 0; i < count; i++)
        if (scores[i] > own) rank++;
    return rank;
}

static uint64_t next_random(uint64_t *state) {
    *state ^= *state << 13;
    *state ^= *state >> 7;
    *state ^= *state << 17;
    return *state;
}

static void mix(uint64_t *seed, long long value) {
    *seed = (*seed ^ (uint64_t) value) * 1099511628211ULL;
}

static void throw_illegal(JNIEnv *env, const char *message) {
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalArgumentException"), message);
}

JNIEXPORT jstring JNICALL Java_de_ixdara_deckinadash_nativebridge_DeckNative_generateReadingJson(
    JNIEnv *env, jobject self, jint birth_year, jint birth_month, jint birth_day, jint birth_hour,
    jint birth_minute, jdouble utc_offset_hours, jdouble latitude, jdouble longitude_deg, jint gender,
    jlong utc_moment_epoch_seconds, jstring i18n_dir, jstring lang) {
    if (birth_month < 1 || birth_month > 12 || birth_day < 1 || birth_day > days_in_month(birth_year, birth_month)
        || birth_hour < 0 || birth_hour > 23 || birth_minute < 0 || birth_minute > 59) {
        throw_illegal(env, "impossible birth date or time");
        return NULL;
    }
    const char *dir = (*env)->GetStringUTFChars(env, i18n_dir, NULL);
    const char *language = (*env)->GetStringUTFChars(env, lang, NULL);
    Text t;
    int loaded = load_text(&t, dir, language);
    (*env)->ReleaseStringUTFChars(env, i18n_dir, dir);
    (*env)->ReleaseStringUTFChars(env, lang, language);
    if (!loaded) {
        throw_illegal(env, "no reading text");
        return NULL;
    }

    double birth_epoch = (days_from_civil(birth_year, birth_month, birth_day) * 1440.0 + birth_hour * 60 + birth_minute)
        * 60.0 - utc_offset_hours * 3600.0;
    double natal[PLANETS];
    for (int p = 0; p < PLANETS; p++) natal[p] = longitude(p, birth_epoch);
    Transit tr[PLANETS * PLANETS];
    int transit_count = find_transits(natal, (double) utc_moment_epoch_seconds, tr);

    long today = (long) floor((utc_moment_epoch_seconds + utc_offset_hours * 3600.0) / 86400.0);
    int year, month, day;
    civil_from_days(today, &year, &month, &day);
    long year_start = days_from_civil(year, 1, 1);
    int year_days = (int) (days_from_civil(year + 1, 1, 1) - year_start);
    double scores[366];
    for (int i = 0; i < year_days; i++) scores[i] = day_score(natal, year_start + i, utc_offset_hours);
    double own = scores[today - year_start];
    int rank = rank_among(scores, year_days, own);
    int by_year = rank <= 10;
    int count = by_year ? year_days : days_in_month(year, month);
    if (!by_year) rank = rank_among(scores + (today - day + 1 - year_start), count, own);

    Buf b = {malloc(4096), 0, 4096};
    put(&b, "{\"date\":\"%04d-%02d-%02d\",\"gender\":\"%s\",", year, month, day,
        genders[gender >= 0 && gender < 3 ? gender : 0]);
    put(&b, "\"day_significance\":{\"level_slug\":\"%s\",\"level_label\":", by_year ? "year" : "month");
    put_json(&b, text(&t, "level.%s", by_year ? "year" : "month"), NULL, NULL);
    put(&b, ",\"rank\":%d,\"count\":%d,\"deserves_framing\":%s},\"transits\":[", rank, count,
        rank <= 3 ? "true" : "false");
    for (int i = 0; i < transit_count; i++) {
        put(&b, "%s{\"title\":", i ? "," : "");
        put_json(&b, text(&t, "transit.title"), &t, &tr[i]);
        /* Thousandths printed as integers: a %f would take the process locale's decimal comma. */
        long orb = lround(tr[i].orb * 1000), score = lround(tr[i].score * 1000);
        put(&b, ",\"transiting_planet_slug\":\"%s\",\"natal_planet_slug\":\"%s\",\"aspect_slug\":\"%s\","
            "\"orb\":%ld.%03ld,\"score\":%ld.%03ld,\"narrative\":", planets[tr[i].transiting],
            planets[tr[i].natal], aspects[tr[i].aspect], orb / 1000, orb % 1000, score / 1000, score % 1000);
        put_json(&b, text(&t, "narrative.%s", aspects[tr[i].aspect]), &t, &tr[i]);
        put(&b, "}");
    }
    put(&b, "],\"guidance\":");
    put_json(&b, text(&t, "guidance.%s", transit_count ? aspects[tr[0].aspect] : "quiet"), NULL, NULL);

    uint64_t seed = 14695981039346656037ULL;
    long long parts[] = {birth_year, birth_month, birth_day, birth_hour, birth_minute, llround(utc_offset_hours * 60),
        llround(latitude * 1000), llround(longitude_deg * 1000), gender, year, month, day};
    for (size_t i = 0; i < sizeof parts / sizeof *parts; i++) mix(&seed, parts[i]);
    int deck[CARDS];
    for (int i = 0; i < CARDS; i++) deck[i] = i;
    put(&b, ",\"spread\":[");
    for (int i = 0; i < 3; i++) {
        int pick = i + (int) (next_random(&seed) % (CARDS - i));
        int card = deck[pick];
        deck[pick] = deck[i];
        deck[i] = card;
        int reversed = (int) (next_random(&seed) >> 32) & 1;
        put(&b, "%s{\"position_slug\":\"%s\",\"position_name\":", i ? "," : "", positions[i]);
        put_json(&b, text(&t, "position.%s", positions[i]), NULL, NULL);
        put(&b, ",\"position_description\":");
        put_json(&b, text(&t, "position.%s.desc", positions[i]), NULL, NULL);
        put(&b, ",\"card_slug\":\"%s\",\"card_name\":", cards[card]);
        put_json(&b, text(&t, "card.%s", cards[card]), NULL, NULL);
        put(&b, ",\"reversed\":%s,\"card_meaning\":", reversed ? "true" : "false");
        put_json(&b, text(&t, "card.%s.%s", cards[card], reversed ? "reversed" : "upright"), NULL, NULL);
        put(&b, "}");
    }
    put(&b, "]}");
    free(t.data);
    jstring result = (*env)->NewStringUTF(env, b.s);
    free(b.s);
    return result;
}
